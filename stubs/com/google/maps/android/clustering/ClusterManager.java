// Stand-in for the map clustering library's manager. cluster() groups, on the main looper, the
// items that lie within 100 / 2^zoom degrees (in latitude and longitude) of each group's first
// item, in the order added, and hands the groups to the renderer. It re-clusters whenever the
// camera comes to rest, and passes marker taps on to the cluster and item listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    private final GoogleMap map;
    private final List<T> items = new ArrayList<T>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;

    /**
     * Ignores the context and sets no renderer, unlike the library, which makes a
     * DefaultClusterRenderer here; so setRenderer must be called before cluster() or any marker
     * tap.
     */
    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    /**
     * Groups on the main thread by this stub's own square test, where the library runs its
     * clustering algorithm in a background task.
     */
    public void cluster() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                double span = 100 / Math.pow(2, map.getCameraPosition().zoom);
                List<T> left = new ArrayList<T>(items);
                List<Cluster<T>> groups = new ArrayList<Cluster<T>>();
                while (!left.isEmpty()) {
                    LatLng first = left.get(0).getPosition();
                    Cluster<T> group = new Cluster<T>();
                    for (Iterator<T> it = left.iterator(); it.hasNext(); ) {
                        T item = it.next();
                        LatLng p = item.getPosition();
                        if (Math.abs(p.latitude - first.latitude) <= span && Math.abs(p.longitude - first.longitude) <= span) {
                            group.items.add(item);
                            it.remove();
                        }
                    }
                    groups.add(group);
                }
                renderer.onClustersChanged(groups);
            }
        });
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        if (cluster != null)
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        T item = renderer.getClusterItem(marker);
        return item != null && clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Cluster<T> cluster = renderer.getCluster(marker);
        T item = renderer.getClusterItem(marker);
        if (cluster != null && clusterInfoWindowClickListener != null)
            clusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
        else if (item != null && clusterItemInfoWindowClickListener != null)
            clusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        clusterItemInfoWindowClickListener = listener;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {

        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {

        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {

        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {

        void onClusterItemInfoWindowClick(T item);
    }
}
