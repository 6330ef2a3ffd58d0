// Stand-in for the skin library (not served): resources as the current skin gives them. While a
// skin <skin> is on, a resource <name>_<skin> of the same type stands for <name>; the custom
// skin's pictures stand for their drawables.
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;

import skin.support.b.a.f;
import skin.support.e.e;
import skin.support.widget.c;

public final class SkinCompatResources {

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, skinResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, skinResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        String path = f.b().getDrawablePath(resId);
        if (path != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
        return AppCompatResources.getDrawable(context, skinResId(context, resId));
    }

    public static int skinResId(Context context, int resId) {
        String skin = e.a().b();
        if (skin.isEmpty() || c.b(resId) == 0) {
            return resId;
        }
        Resources res = context.getResources();
        int skinId = res.getIdentifier(res.getResourceEntryName(resId) + "_" + skin,
                res.getResourceTypeName(resId), res.getResourcePackageName(resId));
        return skinId != 0 ? skinId : resId;
    }
}
