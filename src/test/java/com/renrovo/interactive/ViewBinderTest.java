/*
 * Checks that a view inflated through ViewBinder follows its model's property changes only through
 * the UI scheduler. It also checks that a binding given a new data context reads from that context
 * instead.
 */
package com.renrovo.interactive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.renrovo.binding.interfaces.IBindingAssociation;
import com.renrovo.common.NullLogger;
import com.renrovo.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBinderTest {

	public static class CategoryModel extends ViewModel {
		private String description = "Results";

		public String getDescription() {
			return description;
		}

		void rename(String value) {
			description = value;
			// The change is raised under Description, the name item_category's binding uses.
			raisePropertyChanged("Description");
		}
	}

	/** A row bound to an item by its public field, as the categories are. */
	public static class Row {
		public String Description = "Medals";
	}

	/** item_category is a TextView with binding="Text=Description". */
	@Test
	public void aChangeRaisedOnAPoolThreadReachesTheViewThroughTheUiScheduler() throws Exception {
		ViewBinder binder = new ViewBinder(UiThreadScheduler.instance, NullLogger.instance);
		final CategoryModel model = new CategoryModel();
		TextView view = (TextView) binder.inflate(RuntimeEnvironment.getApplication(), model, R.layout.item_category, null);
		assertEquals("Results", view.getText().toString());

		// The change is raised off the main thread, so the view keeps its old text until the main
		// looper runs what the scheduler posted.
		Thread pool = new Thread(() -> model.rename("Standings"));
		pool.start();
		pool.join();
		assertEquals("Results", view.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Standings", view.getText().toString());

		// Each binding is rebound to a Row, which offers Description as a public field. The old
		// model's later change then leaves the view showing the Row's value.
		for (IBindingAssociation binding : binder.getBindingsForViewAndChildren(view))
			binding.setDataContext(new Row());
		model.rename("Schedule");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Medals", view.getText().toString());
	}
}
