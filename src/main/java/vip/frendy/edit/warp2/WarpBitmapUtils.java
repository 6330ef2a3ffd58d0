/*
 * Produces bulged copies of a bitmap, either around one centre or around each of several points.
 * Both methods return a new mutable ARGB_8888 copy and read every sample from the unchanged
 * source, mapping each output pixel inside the radius back to a source pixel nearer the centre.
 */
package vip.frendy.edit.warp2;

import android.graphics.Bitmap;

import java.util.List;

public class WarpBitmapUtils {

    /**
     * Scans only the circle's bounding box clamped to the image, and for each pixel within radius
     * takes the source pixel at z times its distance from the centre. A z below 1 samples nearer
     * the centre, which magnifies the middle.
     */
    public static Bitmap applyBulge(Bitmap sourceBitmap, int centerX, int centerY, int radius, int strength) {
        int sw = sourceBitmap.getWidth();
        int sh = sourceBitmap.getHeight();
        int minX = (centerX - radius < 0) ? 0 : centerX - radius;
        int maxX = (centerX + radius >= sw) ? sw - 1 : centerX + radius;
        int minY = (centerY - radius < 0) ? 0 : centerY - radius;
        int maxY = (centerY + radius >= sh) ? sh - 1 : centerY + radius;
        Bitmap warpedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r2 = radius*radius;
        for (int y = minY; y <= maxY; y++) {
            int dy = y - centerY;
            for (int x = minX; x <= maxX; x++) {
                int dx = x - centerX;

                double rat = (double)(dx * dx + dy * dy) / (double)r2;
                if (rat > 1.0) {
                    continue;
                }

                // z runs from 1 − strength/100 at the centre to 1 at the rim. At strength 50, a
                // pixel halfway out (rat 0.25) samples at 0.625 of its distance.
                double z = 1.0 - (1.0 - rat) * ((double)strength/100.0);

                int sx = (int)(centerX + dx * z);
                int sy = (int)(centerY + dy * z);
                // Clamping to the image edge keeps getPixel inside the bitmap.
                if (sx < 0) {
                    sx = 0;
                } else if (sx >= sw) {
                    sx = sw - 1;
                }
                if (sy < 0) {
                    sy = 0;
                } else if (sy >= sh) {
                    sy = sh - 1;
                }
                warpedBitmap.setPixel(x, y, sourceBitmap.getPixel(sx, sy));
            }
        }
        return warpedBitmap;
    }

    /**
     * Applies the same bulge at each point, in list order, onto one copy. Samples always come from
     * the original source, so overlapping circles do not compound; where circles overlap, a later
     * point overwrites pixels an earlier one set.
     */
    public static Bitmap applyBulgeAll(Bitmap sourceBitmap, List<WarpEditor.WarpPoint> warpPoints, int radius, int strength) {
        int sw = sourceBitmap.getWidth();
        int sh = sourceBitmap.getHeight();
        Bitmap warpedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int r2 = radius*radius;
        for (WarpEditor.WarpPoint warpPoint: warpPoints) {
            int centerX = warpPoint.posX;
            int centerY = warpPoint.posY;
            int minX = (centerX-radius < 0) ? 0 : centerX - radius;
            int maxX = (centerX+radius >= sw) ? sw - 1 : centerX + radius;
            int minY = (centerY-radius < 0) ? 0 : centerY - radius;
            int maxY = (centerY+radius >= sh) ? sh - 1 : centerY + radius;
            for (int y = minY; y <= maxY; y++) {
                int dy = y - centerY;
                for (int x = minX; x <= maxX; x++) {
                    int dx = x - centerX;
                    double rat = (double)(dx*dx + dy*dy) / (double)r2;
                    if (rat > 1.0) {
                        continue;
                    }
                    double z = 1.0 - (1.0 - rat) * ((double)strength/100.0);
                    int sx = (int)(centerX + dx*z);
                    int sy = (int)(centerY + dy*z);
                    if (sx < 0) {
                        sx = 0;
                    }
                    else if (sx >= sw) {
                        sx = sw - 1;
                    }
                    if (sy < 0) {
                        sy = 0;
                    }
                    else if (sy >= sh) {
                        sy = sh - 1;
                    }
                    warpedBitmap.setPixel(x, y, sourceBitmap.getPixel(sx, sy));
                }
            }
        }
        return warpedBitmap;
    }
}
