// Stand-in for MagicIndicator's CommonNavigatorAdapter (net.lucode.hackware): the adapter a tab navigator asks how many titles it shows; observers hear when they change.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
