// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): a dialog with a cancel / title / submit
// bar over up to three independent WheelView columns; submit reports the picked indexes.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private final String titleText;
    private final int subCalSize;
    private final int titleSize;
    private final boolean[] cyclic;
    private final int[] selectOptions;
    private final boolean outSideCancelable;
    private final boolean dialog;
    private List<T>[] columns;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String submitText,
                             String cancelText, String titleText, int subCalSize, int titleSize,
                             boolean[] cyclic, int[] selectOptions, boolean outSideCancelable, boolean dialog) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.titleText = titleText;
        this.subCalSize = subCalSize;
        this.titleSize = titleSize;
        this.cyclic = cyclic;
        this.selectOptions = selectOptions;
        this.outSideCancelable = outSideCancelable;
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        columns = new List[]{options1Items, options2Items, options3Items};
    }

    public void show() {
        // This stub always shows the picker in a Dialog window, at the bottom unless isDialog was
        // set, while the library's non-dialog picker is added over the activity's own window view
        // instead.
        final Dialog sheet = new Dialog(context);
        sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet.setCanceledOnTouchOutside(outSideCancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(cancelText, subCalSize);
        TextView title = text(titleText, titleSize);
        TextView submit = text(submitText, subCalSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        final WheelView[] wheelViews = new WheelView[3];
        for (int i = 0; i < 3; i++) {
            if (columns == null || columns[i] == null) {
                continue;
            }
            wheelViews[i] = new WheelView(context);
            wheelViews[i].setCyclic(cyclic[i]);
            wheelViews[i].setAdapter(new ArrayWheelAdapter<>(columns[i]));
            wheelViews[i].setCurrentItem(selectOptions[i]);
            wheels.addView(wheelViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] picked = new int[3];
                for (int i = 0; i < 3; i++) {
                    picked[i] = wheelViews[i] == null ? 0 : wheelViews[i].getCurrentItem();
                }
                sheet.dismiss();
                // The library skips this callback when no listener was given, but this stub calls
                // the listener without a null check.
                listener.onOptionsSelect(picked[0], picked[1], picked[2], null);
            }
        });

        sheet.setContentView(root);
        sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheet.getWindow().setGravity(dialog ? Gravity.CENTER : Gravity.BOTTOM);
        sheet.show();
    }

    private TextView text(String s, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        return textView;
    }
}
