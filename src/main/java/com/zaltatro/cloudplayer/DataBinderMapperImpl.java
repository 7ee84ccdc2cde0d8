/*
 * Maps layout tags and binding ids to data-binding objects for this module, and chains to the base
 * adapters mapper through collectDependencies. Both getDataBinder overloads return null. The
 * layout-id table starts empty, and the binding-id table names only id 0.
 */
package com.zaltatro.cloudplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Private and never filled, so get returns the default 0 for any layout id and the tag checks
     * below never throw.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> dependencies = new ArrayList<DataBinderMapper>(1);
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, as "_all"; for any other id SparseArray.get yields null.
        return BrIds.namesById.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        final int id = tagRequiredIds.get(layoutId);
        if (id > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value returned for any tag that is not in idsByName.
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutIds.idsByName.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, since that read would
        // otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        final int id = tagRequiredIds.get(layoutId);
        if (id > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    public static class LayoutIds {
        public final static HashMap<String, Integer> idsByName = new HashMap<String, Integer>(0);
        private LayoutIds() {}
    }

    public static class BrIds {
        public final static SparseArray<String> namesById = new SparseArray<String>(1);
        static {
            namesById.put(0, "_all");
        }
        private BrIds() {}
    }
}
