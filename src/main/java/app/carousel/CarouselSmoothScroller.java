/*
 * Drives a LinearSmoothScroller for a carousel managed by a CarouselLayoutManager, working out
 * distances from the manager's u, G0 and p. computeScrollVectorForPosition gives the direction
 * toward a target position, and f gives an int distance for one child view using the same
 * difference with the sign flipped.
 */
package app.carousel;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselSmoothScroller extends LinearSmoothScroller {
    public final CarouselLayoutManager layoutManager;

    public CarouselSmoothScroller(CarouselLayoutManager carouselLayoutManager, Context context) {
        super(context);
        this.layoutManager = carouselLayoutManager;
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public PointF computeScrollVectorForPosition(int i) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        com.google.android.material.carousel.b_2 state = carouselLayoutManager.u;
        // With no state there is no direction to give, and LinearSmoothScroller treats a null
        // vector as having no direction to search in.
        if (state == null) {
            return null;
        }
        // The y part is always 0, so scrolling runs along x only; for example G0 = 300 and p = 100
        // give +200, pointing toward larger x.
        return new PointF(carouselLayoutManager.G0(state.a_4, i) - carouselLayoutManager.p, 0.0f);
    }

    @Override // androidx.recyclerview.widget.LinearSmoothScroller
    public int f(View view, int i) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        // Reads u without the null check above, so u must already be set; e.g. p = 100 and G0 =
        // 300.7 give -200.7, which the cast truncates toward zero to -200.
        return (int) (carouselLayoutManager.p - carouselLayoutManager.G0(carouselLayoutManager.u.a_4, RecyclerView.l_2.G(view)));
    }
}
