/*
 * RecyclerView adapter that holds a main item list plus an optional search list; while the search
 * list is non-null, getItem and getItemCount read it instead of the main one. getDataSet() leaves
 * search mode as a side effect. Holder lifecycle calls (attach, onStart with the router, onStop)
 * run only after setRouter has been given a non-null router.
 */
package info.zalvirex.mobile.viper;

import android.support.v7.widget.RecyclerView;

import info.zalvirex.mobile.viper.common.AViperViewHolder;

import java.util.List;

///////////////////////////////////////////////////////////////////////////
/// AViperRVAdapter
///////////////////////////////////////////////////////////////////////////

public abstract class AViperRVAdapter<VH extends AViperViewHolder, IT> extends RecyclerView.Adapter<VH> {
    private List<IT> dataSet;
    private Object router;

    /**
     * Стандартный метод окружения
     */
    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // Without a router the holder's onStart is never called, and its onStop is skipped too,
        // keeping the calls paired.
        if (router != null) {
            holder.onViewAttachedToWindow();
            holder.onStart(router);
        }
    }

    /**
     * Стандартный метод окружения
     */
    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        if (router != null) {
            holder.onStop();
        }
    }

   ///////////////////////////////////////////////////////////////////////////

   private volatile List<IT> searchDataSet;

   public IT getItem(int position) {
      List<IT> mDataset;
      if (searchDataSet != null) {
         mDataset = searchDataSet;
      } else {
         mDataset = dataSet;
      }
      // With no list yet this returns null; with a list, positions outside its bounds fail in
      // List.get.
      return mDataset == null ? null : mDataset.get(position);
   }

   @Override
   public int getItemCount() {
      List<IT> mDataset;
      if (searchDataSet != null) {
         mDataset = searchDataSet;
      } else {
         mDataset = dataSet;
      }
      return mDataset == null ? 0 : mDataset.size();
   }

   public void addDataSet(List<IT> dataSet) {
      if (this.dataSet == null) {
         // The first list is kept by reference, so later addDataSet calls append into the caller's
         // own list object.
         this.dataSet = dataSet;
      } else {
         this.dataSet.addAll(dataSet);
      }
      notifyDataSetChanged();
   }

   public void updateDataSet(List<IT> dataSet) {
      // clearDataSet drops the current list, so addDataSet then takes the new list by reference,
      // and its notifyDataSetChanged refreshes the view.
      clearDataSet();
      addDataSet(dataSet);
   }

   public List<IT> getDataSet() {
      // Reading the data set leaves search mode without calling notifyDataSetChanged, so the shown
      // items update only on the next notify.
      searchDataSet = null;
      return dataSet;
   }

   public void setSearchDataSet(List<IT> searchDataSet) {
      // Passing null ends search mode and shows dataSet again.
      this.searchDataSet = searchDataSet;
      notifyDataSetChanged();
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
      // The held list object itself is emptied before the reference is dropped, and no change is
      // notified here.
      this.dataSet.clear();
      this.dataSet = null;
   }
}
