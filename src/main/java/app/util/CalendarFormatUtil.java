/*
 * Static string, logging and list helpers with no fields or shared state. Methods that take a
 * StringBuilder append to the caller's builder, and several return its full content, so repeated
 * calls accumulate text; the rest build new strings or builders by concatenation. A few log
 * through Log.e, format Calendar fields into a TextView, serialize a list with Gson, or add items
 * to caller-supplied lists.
 */
package app.util;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ehfhhf.ghbnnj.NamedValue;
import com.google.gson.Gson;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import module.ui.dialog.base.BaseDialog;
import module.ui.dialog.base.DialogParams;
import module.ui.dialog.base.DialogState;
import common.util.AppUtils;

/**
 * 문자열 조합, 로그 출력, 목록 추가 등을 위한 정적 헬퍼 모음
 */
public class CalendarFormatUtil {

    /**
     * Sets the view's text, then returns a fresh empty builder that does not contain the text.
     */
    public static StringBuilder setTextAndNewBuilder(TextView tv, String text) {
        tv.setText(text);
        return new StringBuilder();
    }

    /**
     * Returns the builder's whole content, not only s1 and s2, so any earlier appended text is
     * included.
     */
    public static String appendTwo(StringBuilder sb, String s1, String s2) {
        sb.append(s1); sb.append(s2); return sb.toString();
    }

    public static String appendPositionAndText(org.xmlpull.v1.XmlPullParser xpp, StringBuilder sb, String text) {
        sb.append(xpp.getPositionDescription()); sb.append(text); return sb.toString();
    }

    public static StringBuilder newBuilderAppend(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static String concat(String a, String b) { return a + b; }

    /**
     * The exception enters the message only through its string form; Log.e gets no Throwable
     * argument, so no stack trace is logged.
     */
    public static void logException(String msg, Exception e, String tag) {
        Log.e(tag, msg + e);
    }

    /**
     * The view shows the builder's entire content, e.g. "Day " already in the builder plus a field
     * value 7 formatted by a "00" pattern gives "Day 07".
     */
    public static void formatFieldToView(java.util.Calendar cal, int field, java.text.DecimalFormat df, StringBuilder sb, TextView tv) {
        sb.append(df.format(cal.get(field))); tv.setText(sb.toString());
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel()); return sb.toString();
    }

    public static void logThrowable(String msg, Throwable e, String tag) {
        Log.e(tag, msg + e);
    }

    /**
     * Serializes the list with Gson to a JSON string and hands that string to AppUtils.putString
     * under the given key.
     */
    public static void saveList(java.util.ArrayList<?> list, String key) {
        AppUtils.putString(key, new Gson().toJson(list));
    }

    /**
     * The fragment contributes its toString result between a and b.
     */
    public static String concatFragment(String a, Fragment f, String b) {
        return a + f + b;
    }

    public static StringBuilder newBuilderWithIntAppend(String s, int i, String s2) {
        return new StringBuilder().append(s).append(i).append(s2);
    }

    public static void appendSeparator(java.util.Calendar cal, int field, StringBuilder sb, String text) {
        sb.append(cal.get(field)); sb.append(text);
    }

    /**
     * Appends the simple name twice, e.g. String with sep ":" and suffix "." yields
     * "String:String.".
     */
    public static String appendClassNames(Class<?> cls, StringBuilder sb, String sep, String suffix) {
        sb.append(cls.getSimpleName()); sb.append(sep); sb.append(cls.getSimpleName()); sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder createLabelBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static void appendField(java.util.Calendar cal, int field, StringBuilder sb, char ch) {
        sb.append(cal.get(field)); sb.append(ch);
    }

    public static String concatWithInt(String a, int i, String b) { return a + i + b; }

    public static String concatType(String s, Type t) { return s + t; }

    /**
     * Suits zero-based fields: Calendar.MONTH for March is 2, so offset 1 appends 3 before ch.
     */
    public static void appendOffsetField(java.util.Calendar cal, int field, int offset, StringBuilder sb, char ch) {
        sb.append(cal.get(field) + offset); sb.append(ch);
    }

    public static String concatMixed(String s, int i, String s2, int j) { return s + i + s2 + j; }

    public static String concatLong(String s, long l) { return s + l; }

    /**
     * The list is raw, so the NamedValue is added whatever element type the caller declared.
     */
    public static void addItem(String name, int value, List list) {
        list.add(new NamedValue(name, value));
    }

    public static String concatInt(String s, int i) { return s + i; }

    /**
     * Int arithmetic wraps on overflow; example: "a".hashCode() is 97, so a = 1 and b = 2 give (97
     * + 1) * 2 = 196.
     */
    public static int hashMix(String s, int a, int b) { return (s.hashCode() + a) * b; }

    /**
     * Shifts v by origin x, scales by p, then offsets by y; example: (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleOffset(float v, float x, float p, float y) { return (v - x) * p + y; }

    public static DialogState addToBoth(List dialogs, BaseDialog dialog, ArrayList states, DialogState state) {
        // The returned DialogState is always new, not state.
        dialogs.add(dialog); states.add(state); return new DialogState();
    }

    public static String concat3(String a, String b, String c) { return a + b + c; }

    public static StringBuilder newBuilderAppend3(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static String appendUrl(String url, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(url)); return sb.toString();
    }

    /**
     * Adds item to the list but returns a new BaseDialog built from header and body, not item.
     */
    public static BaseDialog addDialog(List list, BaseDialog item, DialogParams.Header header, DialogParams.Body body) {
        list.add(item); return new BaseDialog(header, body);
    }

    public static String appendIntAndString(StringBuilder sb, int i, String s) {
        sb.append(i); sb.append(s); return sb.toString();
    }
}
