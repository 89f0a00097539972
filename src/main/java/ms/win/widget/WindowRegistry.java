/*
 * Keeps shown windows in two levels: a map from service class to a SparseArray from window id to
 * its TextWidget. The same id may appear under different classes.
 */
package ms.win.widget;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ms.win.widget.view.TextWidget;

/**
 * The windows that are shown, by service class and window id.
 */
public class WindowRegistry {
    private final Map<Class<?>, SparseArray<TextWidget>> windows = new HashMap<>();

    public boolean contains(int id, Class<?> cls) {
        return get(id, cls) != null;
    }

    public TextWidget get(int id, Class<?> cls) {
        SparseArray<TextWidget> ofClass = windows.get(cls);
        return ofClass == null ? null : ofClass.get(id);
    }

    public void put(int id, Class<?> cls, TextWidget window) {
        SparseArray<TextWidget> ofClass = windows.get(cls);
        // The inner array is created on the first put for a class.
        if (ofClass == null)
            windows.put(cls, ofClass = new SparseArray<>());
        // A second put at the same id replaces the earlier widget.
        ofClass.put(id, window);
    }

    public void remove(int id, Class<?> cls) {
        SparseArray<TextWidget> ofClass = windows.get(cls);
        // Removing an absent id or class does nothing; emptied arrays stay in the map and count as
        // zero.
        if (ofClass != null)
            ofClass.remove(id);
    }

    public Set<Integer> getIds(Class<?> cls) {
        Set<Integer> ids = new HashSet<>();
        SparseArray<TextWidget> ofClass = windows.get(cls);
        // The null check in the condition gives an empty set for an unknown class.
        for (int i = 0; ofClass != null && i < ofClass.size(); i++)
            ids.add(ofClass.keyAt(i));
        return ids;
    }

    public int size(Class<?> cls) {
        return getIds(cls).size();
    }

    public int totalSize() {
        int total = 0;
        // Sums the per-class counts, so equal ids under two classes count twice.
        for (Class<?> cls : windows.keySet())
            total += size(cls);
        return total;
    }
}
