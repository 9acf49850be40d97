/*
 * Swaps an ImageView's picture behind a fade: the fade_out animation runs, cut to 300 ms, and the
 * new resource is set only in onAnimationEnd, so the old image fades out before it changes.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zalriro.actofit.R;

public class ImageFader {
    public static void setImage(final ImageView imageView, final int imageResId, Context c) {
        Animation anim = AnimationUtils.loadAnimation(c, R.anim.fade_out);
        // setDuration overrides whatever duration the XML animation declares, so the swap always
        // waits 300 ms.
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageResource(imageResId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });
        imageView.startAnimation(anim);
    }
}
