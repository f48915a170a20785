/*
 * Lets the user pick a language from a list and leaves the outcome to whoever owns the OK and
 * Cancel buttons. initParams inflates the layout, attaches a LanguageAdapter to the list and makes
 * the dialog non-cancellable; initUi installs the item click that records the position and marks
 * it selected in the adapter. The caller presets a position with setCurrentLanguage, attaches the
 * button listeners, and on OK reads getCurrentLanguagePosition and looks up its text with
 * getCurrentLanguageString.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;
import app.menu.LanguageAdapter;

public class ButtonDialog extends BaseDialog {
	private ViewGroup viewLayout;
	private Button positiveButton;
	private Button negativeButton;

	private ListView lv_language;

	private LanguageAdapter listLanguageAdapter;
	/**
	 * Last clicked or preset row index, kept in step with the adapter's selected index by both the
	 * initUi listener and setCurrentLanguage.
	 */
	private int currentLanguagePosition;

	public ButtonDialog(Context context) {
		super(context);

	}



	@Override
	public void initParams() {
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_language_set, null);

		lv_language = (ListView) viewLayout.findViewById(R.id.lv_language);

		positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);

		listLanguageAdapter = new LanguageAdapter(context);
		lv_language.setAdapter(listLanguageAdapter);

		FontManager.getInstance(context).applyTypefaceToChildren(viewLayout);
		setCanceledOnTouchOutside(false);
		// Back presses and outside touches do not close it, so the two buttons are the only way
		// out.
		setCancelable(false);

		setTitle(R.string.dlg_title_language);

		super.setContentView(viewLayout);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void initUi() {
		lv_language
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only records the choice; nothing is applied until the caller handles the
						// positive button.
						currentLanguagePosition = position;
						listLanguageAdapter.setSelectedIndex(position);

					}
				});
	}

	public void setOnPositiveListener(View.OnClickListener onClickListener) {
		positiveButton.setOnClickListener(onClickListener);
	}

	public void setOnNegativeListener(View.OnClickListener onClickListener) {
		negativeButton.setOnClickListener(onClickListener);
	}

	/**
	 * The adapter is created in initParams, so this must run after it.
	 */
	public void setCurrentLanguage(int position) {
		currentLanguagePosition = position;
		listLanguageAdapter.setSelectedIndex(position);
	}

	public int getCurrentLanguagePosition() {
		return currentLanguagePosition;
	}

	/**
	 * Looks up the position passed in, not the stored one; pass getCurrentLanguagePosition for the
	 * current choice.
	 */
	public String getCurrentLanguageString(int position) {
		return listLanguageAdapter.getLanguage(position);
	}

	/**
	 * The same background resource goes to both buttons.
	 */
	public void setButtonStyle(int backgroundState) {
		positiveButton.setBackgroundResource(backgroundState);
		negativeButton.setBackgroundResource(backgroundState);
	}
}
