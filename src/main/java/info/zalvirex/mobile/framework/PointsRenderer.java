/*
 * Renders pay point items for a clustering map: a lone item gets a pin drawable chosen from its
 * type and enabled state, and a group gets an icon showing its item count. The count icons come
 * from one IconGenerator, set up once in the constructor with the map_cluster layout and no
 * background.
 */
package info.zalvirex.mobile.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import info.zalvirex.mobile.R;
import info.zalvirex.mobile.data.model.PayPointItem;

public class PointsRenderer extends DefaultClusterRenderer<PayPointItem> {

    private IconGenerator mIconGenerator;

    public PointsRenderer(Context context, GoogleMap map, ClusterManager clusterManager) {
        super(context, map, clusterManager);
        mIconGenerator = new IconGenerator(context);
        // Drops the generator's default background so only the inflated layout is drawn.
        mIconGenerator.setBackground(null);
        View v = LayoutInflater.from(context).inflate(R.layout.map_cluster, null);
        mIconGenerator.setContentView(v);
    }

    @Override
    protected void onBeforeClusterItemRendered(PayPointItem item, MarkerOptions markerOptions) {
        // Type 7001 always gets its own pin whatever its enabled state; any other item gets the
        // pay pin, or the disabled pin when isEnabled is false.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(
                item.getTypePay() == 7001 ? R.drawable.geo_pin_zalvirex : item.isEnabled() ? R.drawable.geo_pin_pay :
                        R.drawable.geo_pin_pay_disable));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<PayPointItem> cluster, MarkerOptions markerOptions) {
        // Draws the count, e.g. "12" for twelve items, into a new bitmap for each cluster.
        Bitmap icon = mIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Render as a cluster only when it holds more than one item.
        return cluster.getSize() > 1;
    }
}
