/*
 * Wraps one companion input row made of a name label, an icon, a tappable gender image and a
 * focusable ball view. bind fills the three display values and stores a click listener. Tapping
 * the gender image flips the stored flag, swaps the image, then forwards the click to that
 * listener. fromView builds a holder by looking up the four views by id, so the layout must
 * contain all of them.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.simple.stylish.quick.digit.calculator.R;

public class CompInputHolder {

    private TextView nameView;
    private ImageView iconView;
    private ImageView sexView;
    private View ballView;
    private View.OnClickListener onClickListener;

    private String compName;
    private boolean isMale;

    public CompInputHolder(@NonNull TextView nameView,
                           @NonNull ImageView iconView,
                           @NonNull ImageView sexView,
                           @NonNull View ballView) {

        this.nameView = nameView;
        this.iconView = iconView;
        this.sexView = sexView;
        this.ballView = ballView;
        // The toggle runs before the listener is called, so the listener already sees the new
        // value through isMale().
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompInputHolder.this.setMale(!isMale);
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * The listener fires only on gender-image taps, not when setMale is called from code.
     */
    public void bind(String name, int icon, boolean isMale, View.OnClickListener listener) {
        setCompName(name);
        setIconRes(icon);
        setMale(isMale);
        onClickListener = listener;
    }

    public void setCompName(String name) {
        this.compName = name;
        nameView.setText(compName);
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setMale(boolean male) {
        isMale = male;
        sexView.setImageResource(male ? R.mipmap.icon_man : R.mipmap.icon_girl);
    }

    public boolean isMale() {
        return isMale;
    }

    public String getCompName() {
        return compName;
    }

    public void focusBall() {
        ballView.requestFocus();
    }

    public boolean isBallFocused() {
        return ballView.isFocused();
    }

    /**
     * Checks the stored name, so null and an empty string both count as empty.
     */
    public boolean isNameEmpty() {
        return TextUtils.isEmpty(compName);
    }

    public static CompInputHolder fromView(View root) {
        return new CompInputHolder(root.findViewById(R.id.tv_comp_name),
                root.findViewById(R.id.iv_comp_input_icon),
                root.findViewById(R.id.iv_comp_input_sex),
                root.findViewById(R.id.iv_ball_comp_input));
    }
}
