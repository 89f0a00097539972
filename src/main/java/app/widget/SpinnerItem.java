/*
 * Pairs a value with the label a Spinner shows, and selects a spinner entry by its value.
 */
package app.widget;

import android.widget.Spinner;

public class SpinnerItem {
    public Object value;
    public String label;

    public SpinnerItem(Object value, String label) {
        this.value = value;
        this.label = label;
    }

    // this is used to display the entry in the spinner
    @Override
    public String toString() {
        return label;
    }

    /**
     * Every entry must be a SpinnerItem with a non-null value; the first equal value is selected,
     * and no match leaves the selection unchanged.
     */
    public static void selectByValue(Spinner spinner, Object value) {
        for (int i = 0, n = spinner.getCount(); i < n; i++) {
            if (((SpinnerItem) spinner.getItemAtPosition(i)).value.equals(value)) {
                spinner.setSelection(i, true);
                break;
            }
        }
    }
}
