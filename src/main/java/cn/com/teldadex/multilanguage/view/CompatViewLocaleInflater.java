/*
 * Supplies views in place of AppCompat's own choices: the TextView, Button, EditText, CheckBox and
 * RadioButton tags yield the matching Locale subclass, whose setText runs through the translation
 * helper. Tags that AppCompat does not map reach createView, which looks the tag up in a
 * caller-given list of (original class, replacement class) pairs and builds the replacement by
 * reflection.
 */
package cn.com.teldadex.multilanguage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.InflateException;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatViewInflater;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 布局加载工厂：系统控件仍按 AppCompat 的方式创建（本工厂装上后 AppCompat 自己的工厂不再生效），
 * 其中的文字控件改建为能翻译的同类控件，替换表中的控件改建为对应的多语言子类。
 */
public class CompatViewLocaleInflater extends AppCompatViewInflater {

    /**
     * Matched by the fully qualified name of each first element, so only tags written in full,
     * such as custom view tags, can match; a bare ImageView tag never equals
     * android.widget.ImageView.
     */
    private final List<Pair<Class<? extends View>, Class<? extends View>>> viewReplacements;

    public CompatViewLocaleInflater(List<Pair<Class<? extends View>, Class<? extends View>>> viewReplacements) {
        this.viewReplacements = viewReplacements;
    }

    @NonNull
    @Override
    protected AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new LocaleTextView(context, attrs);
    }

    @NonNull
    @Override
    protected AppCompatButton createButton(Context context, AttributeSet attrs) {
        return new LocaleButton(context, attrs);
    }

    @NonNull
    @Override
    protected AppCompatEditText createEditText(Context context, AttributeSet attrs) {
        return new LocaleEditText(context, attrs);
    }

    @NonNull
    @Override
    protected AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new LocaleCheckBox(context, attrs);
    }

    @NonNull
    @Override
    protected AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new LocaleRadioButton(context, attrs);
    }

    /**
     * AppCompat 不认识的标签走到这里：在替换表中的控件用替换类的 (Context, AttributeSet) 构造方法创建，
     * 其余返回 null 交还 LayoutInflater。
     */
    @Nullable
    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        // Scanned in list order, so when two pairs share an original class the first one wins.
        for (Pair<Class<? extends View>, Class<? extends View>> replacement : viewReplacements) {
            if (replacement.first.getName().equals(name)) {
                return newView(replacement.second, context, attrs);
            }
        }
        return null;
    }

    @NonNull
    private static View newView(Class<? extends View> viewClass, Context context, AttributeSet attrs) {
        try {
            // getConstructor finds only public constructors, so the replacement needs a public
            // (Context, AttributeSet) one; any failure, including one thrown inside that
            // constructor, is wrapped below.
            Constructor<? extends View> constructor = viewClass.getConstructor(Context.class, AttributeSet.class);
            return constructor.newInstance(context, attrs);
        } catch (Exception e) {
            // Prefixed with the parser position from attrs so the failing layout element can be
            // located; the original exception stays attached as the cause.
            InflateException inflateException = new InflateException(attrs.getPositionDescription() + ": Error inflating class " + viewClass.getName());
            inflateException.initCause(e);
            throw inflateException;
        }
    }
}
