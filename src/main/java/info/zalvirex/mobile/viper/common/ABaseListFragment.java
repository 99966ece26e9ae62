/*
 * Fragment base that finds a RecyclerView by the listId in the class's BaseBindParams annotation.
 * Unless a subclass takes over in setupRvList, it gives that list a LinearLayoutManager and a
 * scroll listener for paged loading. When the list nears its end, the listener calls onScrollDown
 * once and then stays latched until resetLoaded is called. A subclass therefore loads its next
 * page in onScrollDown and must call resetLoaded to allow the following one. lastForLoad sets how
 * early the load fires, and the orientation must be chosen before onViewCreated.
 */
package info.zalvirex.mobile.viper.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import info.zalvirex.mobile.framework.Log;
import info.zalvirex.mobile.viper.AViperFragment;
import info.zalvirex.mobile.viper.IPresenter;

public abstract class ABaseListFragment<P extends IPresenter>
        extends AViperFragment<P> {

    private static final String TAG =
            ABaseListFragment.class.getName();

    private RecyclerView.LayoutManager customLayoutManager;

    /**
     * Number of items before the end at which the load fires. setLastForLoad keeps it
     * non-negative.
     */
    private int lastForLoad = 0;

    /**
     * Latch: true allows the next onScrollDown call, false blocks it until resetLoaded.
     */
    private boolean isLoaded = true;

    protected RecyclerView rvList;

    private int rvListOrintation
            = RecyclerView.VERTICAL;


    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Class clazz = getClass();
        // BaseBindParams is not @Inherited, so only the annotation on this exact runtime class
        // counts; a deeper subclass must carry its own.
        if (clazz.isAnnotationPresent(BaseBindParams.class)) {
            BaseBindParams annotation = (BaseBindParams)
                    clazz.getAnnotation(BaseBindParams.class);
            // listId 0 is the default and means no list, so rvList stays null and setup stops at
            // the null check below.
            if (annotation.listId() != 0)
                rvList = (RecyclerView) view.findViewById(annotation.listId());
            else
                Log.e(TAG, "A built-in component is not used");
        } else {
            Log.e(TAG, this.getClass().getName() + " not annotated");
            return;
        }

        if (rvList == null)
            return;

        // по умолчанию используем linearmanadger
        if (setupRvList(rvList))
            return;

        // подгрузка данных при листании списка
        final LinearLayoutManager llManager
                = new LinearLayoutManager(getContext(), rvListOrintation, false);
        // The manager's orientation is fixed when it is created above, but the listener reads
        // rvListOrintation on each scroll, so setRvListOrintationHorisontal must be called before
        // onViewCreated.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // направление прокрутки
                if ((rvListOrintation == RecyclerView.HORIZONTAL ? dx : dy) == 0)
                    return;

                // Only zero movement along the list axis is skipped, so scrolling backward also
                // runs this check. Example: with 50 items, lastForLoad 5 and 10 attached children,
                // the load fires once the last visible position + 10 >= 45, that is, at position
                // 35 or later.
                if ((llManager.findLastVisibleItemPosition() +
                        llManager.getChildCount() >= llManager.getItemCount() - lastForLoad)) { //Проверяем конец списка
                    if (isLoaded) {
                        // The latch is cleared before onScrollDown so that further scroll events
                        // during the load do not call it again.
                        isLoaded = false;
                        onScrollDown();
                    }
                }
            }
        });
        // llManager is the same instance the listener queries, so the check above measures this
        // list.
        rvList.setLayoutManager(llManager);
    }

    /**
     * Вызывается при скроле списка вниз до {@link #lastForLoad}-ого последнего элемента
     */
    protected abstract void onScrollDown();

    /**
     * Установка параметров списка
     * Выполняется в onViewCreated (если существует компонент rvList)
     * <p>
     * По умолчанию вертикальный LinearLayout, если хочется что-то другое, перекрыть
     *
     * @param recyclerView - сам список для настройки
     * @return true - список настроен, false - установки продолжаюстя
     */
    protected boolean setupRvList(RecyclerView recyclerView) {
        // Return true to skip both the default LinearLayoutManager and the load-on-scroll
        // listener; the subclass must then set its own manager.
        return false;
    }

    /**
     * @param lastForLoad - сколько последних элементов отображается до подгрузки
     *                      :-1... - отрицательное число берется по модулю ^
     *                      :0 - подгрузить ДО последнего весь список
     */
    public void setLastForLoad(int lastForLoad) {
        // Example: -3 becomes 3. Integer.MIN_VALUE stays negative because its negation overflows.
        if (lastForLoad < 0)
            lastForLoad *= -1;

        this.lastForLoad = lastForLoad;
    }

    public void resetLoaded() {
        // Re-arms onScrollDown; call it after a page has been loaded.
        isLoaded = true;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Has no effect before onViewCreated or when no list was bound.
        if (rvList != null)
            rvList.setAdapter(adapter);
    }

    public void setRvListOrintationHorisontal(boolean on) {
        rvListOrintation = on ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
    }

    protected void setLayoutManager(RecyclerView.LayoutManager customLayoutManager) {
        this.customLayoutManager = customLayoutManager;
    }

}
