/*
 * Maps the ordinals of LENGTH, WEIGHT, VOLUME and TIME in UnitConvertType to the case numbers 1 to
 * 4. The table is filled once, in the static block, when the class loads.
 */
package com.simple.stylish.quick.digit.calculator.fragment;

import com.simple.stylish.quick.digit.calculator.bean.UnitConvertType;

import kotlin.Metadata;

@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
public final class UnitConvertSwitchMap {
    // The array is sized by values().length, so any enum constant not set below maps to 0.
    public static final int[] $SwitchMap$com$simple$stylish$quick$digit$calculator$bean$UnitConvertType = new int[UnitConvertType.values().length];

    static {
        $SwitchMap$com$simple$stylish$quick$digit$calculator$bean$UnitConvertType[UnitConvertType.LENGTH.ordinal()] = 1;
        $SwitchMap$com$simple$stylish$quick$digit$calculator$bean$UnitConvertType[UnitConvertType.WEIGHT.ordinal()] = 2;
        $SwitchMap$com$simple$stylish$quick$digit$calculator$bean$UnitConvertType[UnitConvertType.VOLUME.ordinal()] = 3;
        $SwitchMap$com$simple$stylish$quick$digit$calculator$bean$UnitConvertType[UnitConvertType.TIME.ordinal()] = 4;
    }
}
