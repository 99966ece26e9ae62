/*
 * ViewPager adapter that builds each page through the abstract onCreateView(position) and uses the
 * page view itself as the page key. Page count and items come from dataSet, which can be appended,
 * replaced, trimmed by index or cleared. When a router has been set, pages are started with it on
 * creation and stopped on removal.
 */
package info.zalvirex.mobile.viper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import info.zalvirex.mobile.fragment.payment.CardManagerFragment;
import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.viper.common.AViperView;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////
/// AViperVAdapter
///////////////////////////////////////////////////////////////////////////

public abstract class AViperVAdapter<V extends AViperView, IT> extends PagerAdapter {

    private static final String TAG = CardManagerFragment.class.getSimpleName();
    private Object router;

    protected List<IT> dataSet;

    private Context context;

    public AViperVAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view returned by the subclass is both the page added to the container and the key
        // object returned to the pager.
        V view = onCreateView(position);
        container.addView(view);
        // Pages receive onStart only after setRouter has been given a non-null router.
        if (view != null && router != null) {
            view.onStart(router);
        }
        return view;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The isInstance check keeps onStop from running on anything that isn't an AViperView.
        if (router != null && AViperView.class.isInstance(view)) {
            ((AViperView) view).onStop();
        }
        collection.removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view as its key.
        return view == object;
    }

    ///////////////////////////////////////////////////////////////////////////

    public abstract V onCreateView(int position);

   public void addData(List<IT> data) {
      if (dataSet == null) {
         // The first addData creates a new ArrayList, so the caller's list is copied rather than
         // kept.
         dataSet = new ArrayList<>();
      }

      dataSet.addAll(data);
      notifyDataSetChanged();
   }

   public void updateData(List<IT> data) {
      // Unlike addData, this keeps the caller's list by reference; null leaves the pager empty.
      dataSet = data;
      notifyDataSetChanged();
   }

   public List<IT> getDataSet() {
      return dataSet;
   }

   public void removeItem(int index) {
      // Indexes at or past the end are ignored; with 3 items removeItem(3) does nothing, while
      // removeItem(1) drops the second item.
      if (dataSet == null || dataSet.size() == 0 || index >= dataSet.size()) return;
      Log.d(TAG, "Remove item with index " + index);
      dataSet.remove(index);
      notifyDataSetChanged();
   }

   public IT getItem(int index) {
      // Returns null when there is no data; an index outside the list fails in List.get.
      return dataSet == null ? null : dataSet.get(index);
   }

   ///////////////////////////////////////////////////////////////////////////
    /// Common
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Устанавливаем router для адаптера
     *
     * @param router  Устанавливаемый router
     */
    public void setRouter(Object router) {
        this.router = router;
    }


   public void clearDataSet() {
      if (this.dataSet == null) return;
      // The held list object is emptied before the reference is dropped, and no change is notified
      // here.
      this.dataSet.clear();
      this.dataSet = null;
   }

    public Context getContext() {
        return context;
    }
}
