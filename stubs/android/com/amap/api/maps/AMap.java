// Stand-in for the AMap SDK class AMap (no engine here): keeps the camera, the markers and the text labels, and reports camera changes and marker taps to the app's listeners on the main thread.
package com.amap.api.maps;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // the SDK's camera before any move: Beijing at zoom 10
    private CameraPosition camera = new CameraPosition(new LatLng(39.924, 116.398), 10, 0, 0);
    private final List<Circle> circles = new ArrayList<>();
    private boolean trafficEnabled;
    private MyLocationStyle myLocationStyle;
    // there is no location source here, so no blue dot is ever shown
    private boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private boolean cameraReportPosted;

    AMap(MapView view) {
        this.view = view;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Moves the camera at once; the change is reported after it, from the main thread, once per drawn frame. */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight(), density());
        placeMarkers();
        if (!cameraReportPosted) {
            cameraReportPosted = true;
            handler.post(() -> {
                cameraReportPosted = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
            });
        }
    }

    /** The marker is an icon view in the MapView (its tag is the Marker); a click on it is a tap on the marker. */
    public Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(view.getContext());
        BitmapDescriptor descriptor = options.getIcon();
        if (descriptor != null && descriptor.getBitmap() != null) {
            icon.setImageBitmap(descriptor.getBitmap());
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFE8453C);
            int size = Math.round(16 * density());
            dot.setSize(size, size);
            icon.setImageDrawable(dot);
        }
        Marker marker = new Marker(options, icon);
        icon.setTag(marker);
        icon.setOnClickListener(v -> {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(marker);
            }
        });
        view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        placeMarkers();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** The label is a text view in the MapView (its tag is the Text), placed at its position. */
    public Text addText(TextOptions options) {
        TextView label = new TextView(view.getContext());
        label.setText(options.getText());
        label.setTextColor(options.getFontColor());
        label.setBackgroundColor(options.getBackgroundColor());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.getFontSize());
        label.setTypeface(options.getTypeface());
        Text text = new Text(options);
        label.setTag(text);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        placeMarkers();
        return text;
    }

    public void clear() {
        view.removeAllViews();
        circles.clear();
    }

    void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Puts each marker icon and label at its position's place on the view (Web Mercator), its anchor point there. */
    void placeMarkers() {
        double world = worldSize(camera.zoom, density());
        for (int i = 0; i < view.getChildCount(); i++) {
            View icon = view.getChildAt(i);
            LatLng position;
            float anchorU, anchorV;
            if (icon.getTag() instanceof Marker) {
                MarkerOptions options = ((Marker) icon.getTag()).getOptions();
                position = options.getPosition();
                anchorU = options.getAnchorU();
                anchorV = options.getAnchorV();
            } else {
                // a label is centred on its position, as the app aligns it (ALIGN_CENTER_HORIZONTAL, ALIGN_CENTER_VERTICAL)
                position = ((Text) icon.getTag()).getOptions().getPosition();
                anchorU = 0.5f;
                anchorV = 0.5f;
            }
            icon.setTranslationX((float) (view.getWidth() / 2.0
                    + (x(position.longitude) - x(camera.target.longitude)) * world
                    - anchorU * icon.getMeasuredWidth()));
            icon.setTranslationY((float) (view.getHeight() / 2.0
                    + (y(position.latitude) - y(camera.target.latitude)) * world
                    - anchorV * icon.getMeasuredHeight()));
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    // Web Mercator: x and y of a point in 0..1 over the world, which is 256 dp wide at zoom 0
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }
}
