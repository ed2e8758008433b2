/*
 * Shows up to three NumberPicker wheels and a left and right text button, all inflated from one
 * layout. The wheels hold either three independent lists (setDataSource) or a cascade
 * (setDataSourceRelate), where the second list depends on the first choice and the third on the
 * first two. Each list is kept in a field and pushed into its wheel by populatePicker, which hides
 * any wheel whose list is empty. In cascade mode, value-change listeners reload the lower wheels,
 * and setInitialValue or setInitialIndex call them by hand from top to bottom, so each lower list
 * exists before it is positioned. The getters read the selected entries back from the lists by
 * wheel index.
 */
package com.qualerix.mobile.appbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.util.PickerUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.List;

/**
 * <p>
 * 自定义三级联动控件.
 * </p>
 */
public class MultiPicker extends LinearLayout {

    /**
     * 三级联动控件容器.
     */
    private LinearLayout container;

    /**
     * 三级联动子控件.
     */
     NumberPicker firstPicker;
     NumberPicker secondPicker;
     NumberPicker thirdPicker;

    /**
     * 左侧按钮、右侧按钮.
     */
     TextView leftText, rightText;

    /**
     * 第一列滚轮滑动监听.
     */
    private NumberPicker.OnValueChangeListener firstChangeListener;

    /**
     * 第二列滚轮滑动监听.
     */
    private NumberPicker.OnValueChangeListener secondChangeListener;

    /**
     * 第一列数值.
     */
    private List<String> firstValues;

    /**
     * 第二列数值.
     */
    private List<String> secondValues;

    /**
     * 第三列数值.
     */
    private List<String> thirdValues;

    public MultiPicker(Context context) {
        super(context);
        initView(null);
    }

    public MultiPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MultiPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 配置文件、样式等.
     * 初始化默认属性等.
     */
    private void initView(AttributeSet attrs) {
        // View.inflate with this as root attaches the layout's views under this view and returns
        // the root, so container is this MultiPicker itself, and the cast to LinearLayout holds.
        container = (LinearLayout) View.inflate(getContext(), R.layout.common_multipicker_layout, this);
        firstPicker = (NumberPicker) container.findViewById(R.id.common_multi_picker_first);
        secondPicker = (NumberPicker) container.findViewById(R.id.common_multi_picker_second);
        thirdPicker = (NumberPicker) container.findViewById(R.id.common_multi_picker_third);
        leftText = (TextView) container.findViewById(R.id.common_multi_picker_left_txt);
        rightText = (TextView) container.findViewById(R.id.common_multi_picker_right_txt);
        //修改滚轮控件分割线颜色.
        PickerUtils.setDividerColor(firstPicker, Color.TRANSPARENT);
        PickerUtils.setDividerColor(secondPicker, Color.TRANSPARENT);
        PickerUtils.setDividerColor(thirdPicker, Color.TRANSPARENT);
        // With wrapping off, the first and last entries are the ends of each wheel instead of
        // neighbours.
        firstPicker.setWrapSelectorWheel(false);
        secondPicker.setWrapSelectorWheel(false);
        thirdPicker.setWrapSelectorWheel(false);
    }

    /**
     * 三级联动.
     */
    public void setDataSourceRelate(final RelatedDataSource dataSource) {
        // 第一列
        firstValues = dataSource.getFirstItems();
        // Only the first column is filled here. The second and third wheels stay as they were
        // until the first listener runs, either from a user scroll or from setInitialValue or
        // setInitialIndex.
        populatePicker(firstPicker, firstValues);

        // 第二列
        firstChangeListener = new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The first-column key is read at the new wheel index, so firstValues must still
                // be the list this wheel was populated from.
                secondValues = dataSource.getSecondItems(firstValues.get(newVal));
                // Repopulating leaves the second wheel at index 0, because populatePicker first
                // sets the max to 0 and NumberPicker clamps its value into range. That is why the
                // third column below is loaded for secondValues.get(0).
                populatePicker(secondPicker, secondValues);

                // When getSecondItems returns an empty list, the third column is cleared and
                // populatePicker hides it.
                thirdValues = CollectionUtils.isEmpty(secondValues) ? null
                        : dataSource.getThirdItems(firstValues.get(newVal), secondValues.get(0));
                populatePicker(thirdPicker, thirdValues);
            }
        };
        firstPicker.setOnValueChangedListener(firstChangeListener);

        // 第三列
        secondChangeListener = new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The first key comes from the first wheel's current position. secondValues must
                // be the list the first listener loaded for that position, or the index can point
                // into a different list.
                thirdValues = dataSource.getThirdItems(firstValues.get(firstPicker.getValue()), secondValues.get(newVal));
                populatePicker(thirdPicker, thirdValues);
            }
        };
        secondPicker.setOnValueChangedListener(secondChangeListener);
    }

    /**
     * 非联动.
     */
    public void setDataSource(DataSource dataSource) {
        // This method installs no listeners, so each column is loaded once and scrolling one wheel
        // leaves the others untouched.
        firstValues = dataSource.getFirstColumn();
        populatePicker(firstPicker, firstValues);

        secondValues = dataSource.getSecondColumn();
        populatePicker(secondPicker, secondValues);

        thirdValues = dataSource.getThirdColumn();
        populatePicker(thirdPicker, thirdValues);
    }

    /**
     * 设置默认开始滚动的位置.
     * 如果没有找到对应的参数，那么显示位置为0
     */
    public void setInitialValue(@Nullable String firstKey, @Nullable String secondKey, @Nullable String thirdKey) {
        if (!CollectionUtils.isEmpty(firstValues)) {
            // Lookup uses equality through contains and indexOf. A null or missing key gives index
            // 0, and duplicates resolve to the first match; for example, firstValues [A, B, C]
            // with firstKey C gives index 2.
            int firstIndex = 0;
            if (firstValues.contains(firstKey)) {
                firstIndex = firstValues.indexOf(firstKey);
            }

            /***
             * 滚动到指定的位置
             */
            if (firstPicker != null) firstPicker.setValue(firstIndex);
            if (firstChangeListener != null) {
                /**
                 * setValue不会触发滑动监听, 手动刷新后续级别的数据.
                 */
                firstChangeListener.onValueChange(firstPicker, 0, firstIndex);
            }
        }

        // This block runs after the first listener call above, so in cascade mode secondValues is
        // already the list for the chosen first entry.
        if (!CollectionUtils.isEmpty(secondValues)) {
            int secondIndex = 0;
            if (secondValues.contains(secondKey)) {
                secondIndex = secondValues.indexOf(secondKey);
            }
            if (secondPicker != null) secondPicker.setValue(secondIndex);
            if (secondChangeListener != null) {
                // This call loads thirdValues for the chosen second entry, which the block below
                // then positions.
                secondChangeListener.onValueChange(secondPicker, 0, secondIndex);
            }
        }

        if (!CollectionUtils.isEmpty(thirdValues)) {
            int thirdIndex = 0;
            if (thirdValues.contains(thirdKey)) {
                thirdIndex = thirdValues.indexOf(thirdKey);
            }
            if (thirdPicker != null) thirdPicker.setValue(thirdIndex);
        }
    }

    /**
     * Keeps the same top-to-bottom order as setInitialValue but works by position. The second and
     * third indexes are checked against the lists just loaded by the listener calls above them.
     */
    public void setInitialIndex(@IntRange(from = 0L) int firstIndex, @IntRange(from = 0L) int secondIndex, @IntRange(from = 0L) int thridIndex) {
        if (!CollectionUtils.isEmpty(firstValues)) {
            // An index past the end leaves the picker where it was, and the listener below
            // receives the picker's current value.
            if (firstValues.size() > firstIndex) {
                if (firstPicker != null) firstPicker.setValue(firstIndex);
            }
            if (firstChangeListener != null) {
                firstChangeListener.onValueChange(firstPicker, 0, firstPicker.getValue());
            }
        }

        if (!CollectionUtils.isEmpty(secondValues)) {
            if (secondValues.size() > secondIndex) {
                if (secondPicker != null) secondPicker.setValue(secondIndex);
            }
            if (secondChangeListener != null) {
                secondChangeListener.onValueChange(secondPicker, 0, secondPicker.getValue());
            }
        }

        if (!CollectionUtils.isEmpty(thirdValues)) {
            if (thirdValues.size() > thridIndex) {
                if (thirdPicker != null) thirdPicker.setValue(thridIndex);
            }
        }
    }

    public void setLeftText(@NonNull String text) {
        // leftText is null only if the inflated layout has no view with that id; the call is then
        // logged and ignored.
        if (leftText == null) {
            LogUtils.debug("The left is empty. so do nothing.");
            return;
        }
        LogUtils.debug("Set the left text: " + text);
        this.leftText.setText(text);
    }

    public void setLeftOnClickListener(View.OnClickListener onClickListener) {
        if (leftText == null) {
            LogUtils.debug("The left is empty. so do nothing.");
            return;
        }
        LogUtils.debug("Set the left onclickListener.");
        this.leftText.setOnClickListener(onClickListener);
    }

    public void setRightText(String text) {
        if (rightText == null) {
            LogUtils.debug("The right is empty. so do nothing.");
            return;
        }
        this.rightText.setText(text);
    }

    public void setRightOnClickListener(View.OnClickListener onClickListener) {
        if (rightText == null) {
            LogUtils.debug("The right is empty. so do nothing.");
            return;
        }
        LogUtils.debug("Set the right onclickListener.");
        this.rightText.setOnClickListener(onClickListener);
    }

    ///////////////////////////////////PRIVATE METHOD////////////////////////////////

    private void populatePicker(NumberPicker picker, List<String> items) {
        // An empty or null list hides the wheel with GONE but leaves its old displayed values and
        // range. The getters therefore check the list, not the wheel, before reading.
        if (CollectionUtils.isEmpty(items)) {
            picker.setVisibility(View.GONE);
        } else {
            // Shrinking the range to the single index 0 first keeps it inside the new array as it
            // is swapped in; a longer previous range would reach past the end of a shorter list.
            picker.setMaxValue(0);
            picker.setMinValue(0);
            picker.setDisplayedValues(items.toArray(new String[items.size()]));
            // The range 0..size-1 makes the wheel value a direct index into items; three items
            // give max 2.
            picker.setMaxValue(items.size() - 1);
            // Shown again because an earlier empty list may have hidden this wheel.
            picker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取第一级选中的内容.
     */
    public String getFirstValue() {
        // The wheel value indexes straight into the list, which holds while the list is the one
        // last passed to populatePicker. An empty or null list yields the empty string.
        return (!CollectionUtils.isEmpty(firstValues)) ? firstValues.get(firstPicker.getValue()) : "";
    }

    /**
     * 获取第二级选中的内容.
     */
    public String getSecondValue() {
        return (!CollectionUtils.isEmpty(secondValues)) ? secondValues.get(secondPicker.getValue()) : "";
    }

    /**
     * 获取第三级选中的内容.
     */
    public String getThirdValue() {
        return (!CollectionUtils.isEmpty(thirdValues)) ? thirdValues.get(thirdPicker.getValue()) : "";
    }

    /**
     * 返回整个列表的值.
     */
    public String getPickValue() {
        // The three selections are joined with no separator: A, B and an empty third give AB. trim
        // only strips whitespace at the ends.
        StringBuilder sb = new StringBuilder();
        sb.append(getFirstValue());
        sb.append(getSecondValue());
        sb.append(getThirdValue());
        return sb.toString().trim();
    }

    ///////////////////////////////////INTERFACES////////////////////////////////////
    public interface DataSource {
        /**
         * Independent columns, each read once by setDataSource; a null or empty column hides its
         * wheel.
         */
        List<String> getFirstColumn();

        List<String> getSecondColumn();

        List<String> getThirdColumn();
    }

    /**
     * getSecondItems receives the selected first entry, and getThirdItems receives the selected
     * first and second entries. A null or empty result hides the wheel it feeds.
     */
    public interface RelatedDataSource {

        List<String> getFirstItems();

        List<String> getSecondItems(String firstKey);

        List<String> getThirdItems(String firstKey, String secondKey);

    }

}
