/*
 * Checks, under Robolectric, that the generated R class agrees with the resources the app really
 * loads. Each test walks one or more nested R classes by reflection and reads each public static
 * int with getInt(null). It then resolves that id through the res field, which is taken from the
 * test Application. The tests share only the app and res fields, which are read and never changed,
 * so they can run in any order.
 */
package com.sj3975.rxcs.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Reads R's ids through the app's Resources, which Robolectric loads from the aapt package. */
@RunWith(RobolectricTestRunner.class)
public class RTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // A resource name has the form package:type/entry, so R.string.app_name must
                // resolve to "<package>:string/app_name"; this relies on each nested class's
                // simple name matching its resource type.
                assertEquals(app.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(),
                        res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void stringsAndLabel() throws Exception {
        for (Field field : R.string.class.getFields()) {
            // The field name is the failure message, so an empty string reports which entry is
            // blank.
            assertFalse(field.getName(), res.getString(field.getInt(null)).isEmpty());
        }
        // Ties the string to the label the PackageManager reports for the installed application.
        assertEquals(res.getString(R.string.app_name),
                app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString());
    }

    @Test
    public void countryGroupsHoldNameAndCodeByLetter() throws Exception {
        int countries = 0;
        for (Field field : R.array.class.getFields()) {
            // The group letter is the field name's last character, upper-cased, so
            // smssdk_country_group_x gives "X".
            String letter = field.getName().substring(field.getName().length() - 1).toUpperCase();
            for (String country : res.getStringArray(field.getInt(null))) {
                // Each entry must be "Name,digits" with exactly one comma, and the name must begin
                // with the group letter.
                assertTrue(country, country.startsWith(letter) && country.matches("[^,]+,\\d+"));
                countries++;
            }
        }
        assertTrue(countries > 190);
        // Group x holds no entries, so the loop above passes it without checking anything.
        assertEquals(0, res.getStringArray(R.array.smssdk_country_group_x).length);
    }

    @Test
    public void drawablesLoad() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            // Each drawable must load with a null theme.
            assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
        }
    }

    @Test
    public void layoutsHoldTheirViews() {
        assertViews(R.layout.juhe_shownotice, TextView.class, R.id.juhe_notice_title, R.id.juhe_notice_close,
                R.id.notice_tv1, R.id.notice_tv2, R.id.juhe_notice_content);
        assertViews(R.layout.juhe_shownotice, ScrollView.class, R.id.scroll);
        assertViews(R.layout.juhe_splash, ImageView.class, R.id.juhe_splash_imageview);
        assertViews(R.layout.juhe_update, TextView.class, R.id.juhe_update_title, R.id.update_tv1,
                R.id.update_tv2, R.id.juhe_update_content);
        assertViews(R.layout.juhe_update, Button.class, R.id.juhe_update_submit_bt);
        assertViews(R.layout.juhe_webview, TextView.class, R.id.juhe_webview_title);
        assertViews(R.layout.juhe_webview, Button.class, R.id.juhe_webview_bt_close);
        assertViews(R.layout.juhe_webview, WebView.class, R.id.juhe_webview);
        assertViews(R.layout.loading_view, LinearLayout.class, R.id.ll_content);
        assertViews(R.layout.loading_view, ImageView.class, R.id.iv_icon);
        assertViews(R.layout.loading_view, TextView.class, R.id.tv_text);
    }

    private void assertViews(int layout, Class<? extends View> kind, int... ids) {
        // With a null parent, root is the layout's own top view. A missing id makes findViewById
        // give null, and isInstance(null) is false, so a missing view fails just like a view of
        // the wrong kind.
        View root = LayoutInflater.from(app).inflate(layout, null);
        for (int id : ids) {
            assertTrue(res.getResourceName(id), kind.isInstance(root.findViewById(id)));
        }
    }

    @Test
    public void filePathsParse() throws Exception {
        XmlResourceParser parser = res.getXml(R.xml.sdk_file_paths);
        // Skips events until the first start tag, which must be the root element.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        assertEquals("paths", parser.getName());
        // A single next() expects the child element's start tag to follow <paths> directly.
        parser.next();
        assertEquals(".", parser.getAttributeValue(null, "path"));
    }
}
