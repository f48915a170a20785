/*
 * A LinearLayout row that inflates my_kfactor_row_view with three column titles, a source and a
 * k-factor MyEditView, and a unit label for each editor. XML attributes set the titles and their
 * sizes. In columns two and three, either the title or the editor is shown, and the title setters
 * apply that same rule at runtime. Edits in either field are forwarded as text to one
 * MyEditViewListener. Tags and unit tags pass through to the editors, and the tag getters cast
 * them to Short.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

public class MyEKFatctorRowView extends LinearLayout {

    //region 类变量
    private Context context;

    /**
     * The inflated layout, added as this row's single child at the end of setupView.
     */
    private ViewGroup root;

    private TextView tv_column_title1, tv_column_title2, tv_column_title3;

    private MyEditView myEd_data_source, myEd_data_kfactor;

    private TextView tv_unit_data_source, tv_unit_data_kfactor;

    /**
     * Holds the last value passed to setEnable.
     */
    private boolean enable = true;

    private MyEditViewListener myEditViewListener;//MyEdittext的监听器

    public MyEKFatctorRowView(Context context) {
        super(context);
        // Both constructors go through setupView; with no attributes, every title keeps its layout
        // default and stays visible.
        setupView(context, null);
    }

    public MyEKFatctorRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    private void setupView(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflated without a parent and added later with explicit MATCH_PARENT width and
        // WRAP_CONTENT height, since null-parent inflation drops the root's XML layout parameters.
        root = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.my_kfactor_row_view, null);
        tv_column_title1 = (TextView) root.findViewById(R.id.tv_column_title1);
        tv_column_title2 = (TextView) root.findViewById(R.id.tv_column_title2);
        tv_column_title3 = (TextView) root.findViewById(R.id.tv_column_title3);

        myEd_data_source = (MyEditView) root.findViewById(R.id.ed_data_source);
        myEd_data_kfactor = (MyEditView) root.findViewById(R.id.ed_data_kfactor);

        tv_unit_data_source = (TextView) root.findViewById(R.id.tv_unit_data_source);
        tv_unit_data_kfactor = (TextView) root.findViewById(R.id.tv_unit_data_kfactor);

        //获取属性值
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.MyEditKfactorRowView);
            // Attributes are read by index in the styleable array: indices 0, 2 and 4 give title
            // text, and 1, 3 and 5 give the matching size in pixels, applied only when its title
            // is present.
            if (a.hasValue(0)) {
                tv_column_title1.setText(a
                        .getString(0));
                if (a.hasValue(1)) {
                    tv_column_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(1, 15));
                }
            } else {
                // A missing first title becomes INVISIBLE and keeps its space, unlike the second
                // and third titles, which become GONE.
                tv_column_title1.setVisibility(INVISIBLE);
            }

            if (a.hasValue(2)) {
                tv_column_title2.setText(a
                        .getString(2));
                if (a.hasValue(3)) {
                    tv_column_title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(3, 15));
                }
            } else {
                // Without a second title, the source editor takes that column instead.
                tv_column_title2.setVisibility(GONE);
                myEd_data_source.setVisibility(VISIBLE);
            }

            if (a.hasValue(4)) {
                tv_column_title3.setText(a
                        .getString(4));
                if (a.hasValue(5)) {
                    tv_column_title3.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(5, 15));
                }
            } else {
                tv_column_title3.setVisibility(GONE);
                myEd_data_kfactor.setVisibility(VISIBLE);
            }

            if (a != null) {
                a.recycle();
            }
        }

        // Runs after every child view has been looked up, because the watchers attach to both
        // editors.
        setupViewClick();

        //会将指定的字体设定在根view下的所有子view中。
        FontManager.getInstance(context).applyTypefaceToChildren(root);
        // Width fills the parent and height wraps the row content.
        addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    //region 初始化
    private void setupViewClick() {
        // Each watcher reports the field's whole current content through getEditContent, not the
        // Editable passed in. Both fields feed the same callback, which receives only the text and
        // so does not say which field changed.
        myEd_data_source.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is checked on every change, so one set later takes effect at once,
                // and a null listener means edits go unreported.
                if (myEditViewListener != null && myEd_data_source.getEditView() != null) {
                    myEditViewListener.afterTextChanged(myEd_data_source.getEditContent());
                }
            }
        });
        myEd_data_kfactor.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (myEditViewListener != null && myEd_data_kfactor.getEditView() != null) {
                    myEditViewListener.afterTextChanged(myEd_data_kfactor.getEditContent());
                }
            }
        });
    }


    /**
     * Callback for text changes in either editor of the row.
     */
    public interface MyEditViewListener {
        void afterTextChanged(String text);
    }


    public MyEditView getMyEdDataSourceView() {
        return myEd_data_source;
    }

    public MyEditView getMyEdKfactroView() {
        return myEd_data_kfactor;
    }

    public void setMyEd_data_sourceTAG(Object TAG) {
        myEd_data_source.setTag(TAG);
    }

    /**
     * Casts the tag to Short, so a tag of any other type set through setMyEd_data_sourceTAG throws
     * ClassCastException here; getMyEd_data_kfactorTAG follows the same rule.
     */
    public Short getMyEd_data_sourceTAG() {
        return (Short) myEd_data_source.getTag();
    }

    public void setMyEd_data_sourceTAGUnit(Object TAG) {
        myEd_data_source.setTagUnit(TAG);
    }

    public Object getMyEd_data_sourceTAGUnit() {
        return myEd_data_source.getTagUnit();
    }

    public void setMyEd_data_KFactorTAGUnit(Object TAG) {
        myEd_data_kfactor.setTagUnit(TAG);
    }

    public Object getMyEd_data_KFactorTAGUnit() {
        return myEd_data_kfactor.getTagUnit();
    }

    public void setMyEd_data_sourceContent(Object myEd_data_source) {
        this.myEd_data_source.setEditContent(myEd_data_source);
    }

    public String getMyEd_data_source() {
        return myEd_data_source.getEditContent();
    }

    public void setMyEd_data_kfactorTAG(Object data_kfactor) {
        myEd_data_kfactor.setTag(data_kfactor);
    }

    public Short getMyEd_data_kfactorTAG() {
        return (Short) myEd_data_kfactor.getTag();
    }

    public String getMyEd_data_kfactor() {
        return myEd_data_kfactor.getEditContent();
    }

    public void setMyEd_data_kfactorContent(Object data_kfactor) {
        this.myEd_data_kfactor.setEditContent(data_kfactor);
    }

    /**
     * A null unit hides the label as INVISIBLE. A later non-null unit sets the text without
     * changing visibility, so the label stays hidden until setTv_column_title3(null) shows it
     * again.
     */
    public void setEd_data_kfactorUnitContent(Object unitName) {
        if (unitName != null) {
            tv_unit_data_kfactor.setText(String.valueOf(unitName));
        } else {
            tv_unit_data_kfactor.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same rule for the source unit, which setTv_column_title2(null) makes visible again.
     */
    public void setEd_data_sourceUnitContent(Object unitName) {
        if (unitName != null) {
            tv_unit_data_source.setText(String.valueOf(unitName));
        } else {
            tv_unit_data_source.setVisibility(INVISIBLE);
        }
    }


    /**
     * Accepts null, a String, or an int string resource id. Any other type throws
     * ClassCastException at the int cast.
     */
    public void setTv_column_title1(Object name) {
        if (name == null) {
            tv_column_title1.setVisibility(INVISIBLE);
        } else {
            if (name instanceof String) {
                String name1 = (String) name;
                tv_column_title1.setVisibility(VISIBLE);
                tv_column_title1.setText(name1);
            } else {
                int value = (int) name;
                tv_column_title1.setVisibility(VISIBLE);
                tv_column_title1.setText(value);
            }
        }
    }

    /**
     * A null title shows the source editor and its unit, and a non-null title hides both. The
     * title and the editor never show together.
     */
    public void setTv_column_title2(Object name) {
        if (name == null) {
            tv_column_title2.setVisibility(GONE);
            myEd_data_source.setVisibility(VISIBLE);
            tv_unit_data_source.setVisibility(VISIBLE);
        } else {
            if (name instanceof String) {
                String name1 = (String) name;
                tv_column_title2.setText(name1);
                tv_column_title2.setVisibility(VISIBLE);
                myEd_data_source.setVisibility(GONE);
                tv_unit_data_source.setVisibility(GONE);
            } else {
                int value = (int) name;
                tv_column_title2.setText(value);
                tv_column_title2.setVisibility(VISIBLE);
                myEd_data_source.setVisibility(GONE);
                tv_unit_data_source.setVisibility(GONE);
            }
        }
    }

    /**
     * Same switch as the second column, applied to the k-factor editor and its unit label.
     */
    public void setTv_column_title3(Object name) {
        if (name == null) {
            tv_column_title3.setVisibility(GONE);
            myEd_data_kfactor.setVisibility(VISIBLE);
            tv_unit_data_kfactor.setVisibility(VISIBLE);
        } else {
            if (name instanceof String) {
                String name1 = (String) name;
                tv_column_title3.setText(name1);
                tv_column_title3.setVisibility(VISIBLE);
                myEd_data_kfactor.setVisibility(GONE);
                tv_unit_data_kfactor.setVisibility(GONE);
            } else {
                int value = (int) name;
                tv_column_title3.setText(value);
                tv_column_title3.setVisibility(VISIBLE);
                myEd_data_kfactor.setVisibility(GONE);
                tv_unit_data_kfactor.setVisibility(GONE);
            }
        }
    }

    /**
     * Titles turn white when enabled and light grey when disabled, and unit labels keep their
     * colour. The editors' own enabled state is passed to MyEditView.setEnable.
     */
    public void setEnable(boolean enable1) {
        enable = enable1;
        if (enable1) {
            tv_column_title1.setTextColor(Color.WHITE);
            tv_column_title2.setTextColor(Color.WHITE);
            tv_column_title3.setTextColor(Color.WHITE);
        } else {
            tv_column_title1.setTextColor(Color.LTGRAY);
            tv_column_title2.setTextColor(Color.LTGRAY);
            tv_column_title3.setTextColor(Color.LTGRAY);
        }

        myEd_data_source.setEnable(enable1);
        myEd_data_kfactor.setEnable(enable1);
    }

    /**
     * Replaces any earlier listener, and passing null stops forwarding.
     */
    public void setMyEditViewListener(MyEditViewListener myEditViewListener) {
        this.myEditViewListener = myEditViewListener;
    }
}
