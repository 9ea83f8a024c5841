/*
 * Shows the sale-listing form from the upload_sale_hotel layout and moves on to
 * UploadImageActivity when the next button is tapped. The fields match the form's inputs. Title,
 * building, door, floor, area and price are editable text. Community, layout counts, decoration,
 * orientation and similar choices are text views.
 */
package com.alrilin.shine.zhaofang.Profile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.alrilin.shine.zhaofang.R;

public class UploadHotelActivity extends AppCompatActivity{

    OptionsPickerView communityOptions;

    EditText titleEditText;
    EditText buildingEditText;
    EditText doorEditText;
    EditText floorEditText;

    TextView communityPointTextView;
    TextView huxingPointTextView;
    TextView trafficPointTextView;
    TextView salePointTextView;
    TextView groundPointTextView;

    EditText areaEditText;
    EditText priceEditText;

    TextView communityTextView;
    TextView mapTextView;
    TextView hallTextView;
    TextView roomTextView;
    TextView decoratingTextView;
    TextView orientationsTextView;
    TextView guardTextView;
    TextView typeTextView;

    TextView yearTextView;
    TextView usesTextView;
    TextView elevatorTextView;
    TextView belongTextView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_sale_hotel);
        titleEditText = findViewById(R.id.upload_hotel_title);
        buildingEditText = findViewById(R.id.upload_hotel_building);
        doorEditText = findViewById(R.id.upload_hotel_door);
        floorEditText = findViewById(R.id.upload_hotel_floor);
    }


    /**
     * Takes a View so it can serve as an XML onClick handler. It reads the four address inputs as
     * strings, then starts UploadImageActivity with an Intent that carries no extras.
     */
    public void nextBtnClick(View view){
        String title = titleEditText.getEditableText().toString();
        String building = buildingEditText.getEditableText().toString();
        String door = doorEditText.getEditableText().toString();
        String floor = floorEditText.getEditableText().toString();

        Intent intent = new Intent();
        intent.setClass(this,UploadImageActivity.class);
        startActivity(intent);
    }
}
