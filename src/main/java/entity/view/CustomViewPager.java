/*
 * A ViewPager that leaves horizontal drags to Slider and Switch widgets instead of turning the
 * page, so these controls can be used inside pages.
 */
package entity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rey.material.widget.Slider;
import com.rey.material.widget.Switch;

@SuppressWarnings("unused")
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected boolean isSliderOrSwitch(View v) {
        return (v instanceof Slider || v instanceof Switch);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // checkV is true for child views, so the pager itself is never counted as a slider or
        // switch, and a true result makes the pager give up the drag.
        return (super.canScroll(v, checkV, dx, x, y) || (checkV && isSliderOrSwitch(v)));
    }
}
