/*
 * Subclasses Application with no overrides, so it adds no behavior of its own.
 */
package custom_application;

import android.app.Application;

public class CustomApplication extends Application{
}
