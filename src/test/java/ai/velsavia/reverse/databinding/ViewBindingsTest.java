/*
 * Walks every field of R.layout and turns each layout name into the class name its generated view
 * binding would have. Each class that exists is inflated with the app theme applied. The root and
 * every instance field of the binding must be non-null, so the test fails if a layout lacks a view
 * its binding names. The final count pins how many layouts have a binding.
 */
package ai.velsavia.reverse.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ai.velsavia.reverse.R;

import android.app.Activity;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every app layout inflates under the app's theme and its binding finds each view it names. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        int bindings = 0;
        for (Field layout : R.layout.class.getFields()) {
            StringBuilder name = new StringBuilder(getClass().getPackage().getName()).append('.');
            // Example: a layout named activity_home maps to ActivityHomeBinding in this package.
            for (String part : layout.getName().split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Class<?> binding;
            try {
                binding = Class.forName(name.append("Binding").toString());
            } catch (ClassNotFoundException libraryLayout) {
                continue;
            }
            Object b = binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(binding.getMethod("getRoot").invoke(b));
            for (Field view : binding.getFields()) {
                // Static fields belong to the class, not the inflated instance, so only instance
                // fields are checked as views.
                if (!Modifier.isStatic(view.getModifiers())) {
                    assertNotNull(binding.getSimpleName() + "." + view.getName(), view.get(b));
                }
            }
            bindings++;
        }
        // Adding or removing an app layout with a binding changes this count.
        assertEquals(47, bindings);
    }
}
