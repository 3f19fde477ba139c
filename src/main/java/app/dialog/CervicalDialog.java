/*
 * Shows a picker for three cervical observations (position, cervix and texture), each with three
 * options. The dialog keeps one int per group, seeded from its own copy of the note, where 1 to 3
 * marks the chosen option and 0 means none. Tapping a row toggles that int and rebinds the group,
 * so labels, checks and icons follow it. Position and cervix are bound together because each
 * group's icons depend on the other's value, while texture is bound alone. OK writes all three
 * ints into the note and hands it to the listener, and any dismissal clears the activity's
 * launching flag so show can run again.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.anmi.clickanimation.EntryItemView;
import com.seltavio.dalnolor.model.Note;

import app.backup2.AppUtils;
import app.backup2.SingletonHolder;
import app.base2.BaseActivity;

/**
 * show is overridden to build and display a separate AlertDialog made by ThemedBuilder, rather
 * than calling the superclass show.
 */
public class CervicalDialog extends ThemedAlertDialog {

    /**
     * Null until the first show, when buildDialog creates it; later shows reuse it along with
     * every cached view below.
     */
    private AlertDialog dialog;
    private BaseActivity activity;
    private Note note;
    private NoteListener listener;

    public CervicalDialog(BaseActivity activity, Note note, NoteListener listener) {
        super(activity);
        this.activity = activity;
        // Setters on OK act on this new Note made from the given one, not on the caller's object.
        // The listener receives this same instance on every OK, so a later OK changes an object it
        // was already handed.
        this.note = new Note(note);
        this.listener = listener;
    }

    /**
     * Each option has three views: a row that takes taps, an EntryItemView that draws the check
     * and icon, and a label. The layout ids A, B and C map to the position, cervix and texture
     * groups.
     */
    private TextView positionOption1Label;
    private EntryItemView positionOption1Entry;
    private View positionOption1Row;
    private TextView positionOption2Label;
    private EntryItemView positionOption2Entry;
    private View positionOption2Row;
    private TextView positionOption3Label;
    private EntryItemView positionOption3Entry;
    private View positionOption3Row;
    private TextView cervixOption1Label;
    private EntryItemView cervixOption1Entry;
    private View cervixOption1Row;
    private TextView cervixOption2Label;
    private EntryItemView cervixOption2Entry;
    private View cervixOption2Row;
    private TextView cervixOption3Label;
    private EntryItemView cervixOption3Entry;
    private View cervixOption3Row;
    private TextView textureOption1Label;
    private EntryItemView textureOption1Entry;
    private View textureOption1Row;
    private TextView textureOption2Label;
    private EntryItemView textureOption2Entry;
    private View textureOption2Row;
    private TextView textureOption3Label;
    private EntryItemView textureOption3Entry;
    private View textureOption3Row;

    /**
     * Working selections: 1 to 3 is the chosen option of a group and 0 is none. Any other value
     * read from the note falls into the switch defaults, so no label in that group is highlighted.
     */
    private int cervicalPosition;
    private int cervix;
    private int cervicalTexture;

    /**
     * Inflates the layout, caches all views, seeds the working values, binds the groups and then
     * wires the buttons. The bind calls use the views and values assigned above them, so this
     * order must be kept.
     */
    @SuppressLint("NewApi")
    private void buildDialog() {
        View root;
        // Both layout variants must provide every id looked up below; a missing one gives a null
        // view, and the later calls on it throw.
        if (AppUtils.isSmallScreen(activity)) {
            root = LayoutInflater.from(activity).inflate(R.layout.day_view_cervical_small, null);
        } else {
            root = LayoutInflater.from(activity).inflate(R.layout.day_view_cervical, null);
        }
        positionOption1Row = root.findViewById(R.id.optionA1);
        positionOption1Entry = root.findViewById(R.id.entry1);
        positionOption1Label = root.findViewById(R.id.label1);
        positionOption2Row = root.findViewById(R.id.optionA2);
        positionOption2Entry = root.findViewById(R.id.entry2);
        positionOption2Label = root.findViewById(R.id.label2);
        positionOption3Row = root.findViewById(R.id.optionA3);
        positionOption3Entry = root.findViewById(R.id.entry3);
        positionOption3Label = root.findViewById(R.id.label3);

        cervixOption1Row = root.findViewById(R.id.optionB1);
        cervixOption1Entry = root.findViewById(R.id.entry21);
        cervixOption1Label = root.findViewById(R.id.label21);
        cervixOption2Row = root.findViewById(R.id.optionB2);
        cervixOption2Entry = root.findViewById(R.id.entry22);
        cervixOption2Label = root.findViewById(R.id.label22);
        cervixOption3Row = root.findViewById(R.id.optionB3);
        cervixOption3Entry = root.findViewById(R.id.entry23);
        cervixOption3Label = root.findViewById(R.id.label23);

        textureOption1Row = root.findViewById(R.id.optionC1);
        textureOption1Entry = root.findViewById(R.id.entry31);
        textureOption1Label = root.findViewById(R.id.label31);
        textureOption2Row = root.findViewById(R.id.optionC2);
        textureOption2Entry = root.findViewById(R.id.entry32);
        textureOption2Label = root.findViewById(R.id.label32);
        textureOption3Row = root.findViewById(R.id.optionC3);
        textureOption3Entry = root.findViewById(R.id.entry33);
        textureOption3Label = root.findViewById(R.id.label33);

        View cancelButton = root.findViewById(R.id.cancel_button);
        TextView cancel_label = root.findViewById(R.id.cancel_label);
        View okButton = root.findViewById(R.id.ok_button);
        TextView ok_label = root.findViewById(R.id.ok_label);

        // Seeded here only on the first build; show reseeds them on later calls.
        cervicalPosition = note.getCervicalPosition();
        cervix = note.getCervix();
        cervicalTexture = note.getCervicalTexture();

        // The middle label of each group reuses the same cervical_medium string.
        positionOption1Label.setText(activity.getString(R.string.cervical_high));
        positionOption2Label.setText(activity.getString(R.string.cervical_medium));
        positionOption3Label.setText(activity.getString(R.string.cervical_low));


        cervixOption1Label.setText(activity.getString(R.string.cervical_open));
        cervixOption2Label.setText(activity.getString(R.string.cervical_medium));
        cervixOption3Label.setText(activity.getString(R.string.cervical_close));

        textureOption1Label.setText(activity.getString(R.string.cervical_soft));
        textureOption2Label.setText(activity.getString(R.string.cervical_medium));
        textureOption3Label.setText(activity.getString(R.string.cervical_hard));

        // All flags are false because nothing was just tapped, so no entry is marked as the tapped
        // one.
        bindPositionAndCervix(false, false, false, false, false, false);
        bindTexture(false, false, false);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel writes nothing back. The working values are reset from the note on the
                // next show, so the unsaved picks are lost.
                dialog.dismiss();
            }
        });
        // toUpperCase with no argument uses the device's default locale.
        cancel_label.setText(activity.getString(R.string.cancel).toUpperCase());
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK copies the working values into the note, and it copies all three
                // together, including zeros for groups left empty.
                note.setCervicalPosition(cervicalPosition);
                note.setCervix(cervix);
                note.setCervicalTexture(cervicalTexture);

                // The listener runs before dismiss, so it gets the updated note while the dialog
                // is still showing.
                listener.onNoteSelected(note);
                dialog.dismiss();
            }
        });
        ok_label.setText(activity.getString(R.string.okay).toUpperCase());

        // dialog must be assigned here before any button can be pressed, since both click handlers
        // and the dismiss path use it.
        dialog = new ThemedBuilder(activity).create();
        dialog.setView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs however the dialog closes (OK, Cancel or otherwise) and clears the flag
                // that show checks, so the next show call is not skipped.
                activity.launching = false;
            }
        });
    }


    /**
     * Restyles the texture labels, reattaches their tap handlers and rebinds their entries from
     * cervicalTexture. a1 to a3 go to bind as its last argument and are true only for the entry
     * whose row was just tapped. Unlike the other two groups, the texture icons are fixed per
     * option and do not depend on any other selection.
     */
    private void bindTexture(boolean a1, boolean a2, boolean a3) {
        int iconUn1 = R.drawable.cervical_soft_closed;
        int iconUn2 = R.drawable.cervical_medium_closed;
        int iconUn3 = R.drawable.cervical_hard_closed;

        // A value of 1, 2 or 3 gives that label the highlight typeface and font_color, and dims
        // the other two to the normal typeface and deep_gray. A value of 0, or any value outside 1
        // to 3, dims all three.
        switch (cervicalTexture) {
            case 1:
                textureOption1Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                textureOption1Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                textureOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                textureOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                break;
            case 2:
                textureOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                textureOption2Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                textureOption2Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                textureOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                break;
            case 3:
                textureOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                textureOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                textureOption3Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                textureOption3Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                break;
            default:
                textureOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                textureOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                textureOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                textureOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
        }

        // Each rebind sets a fresh listener, which replaces the earlier one on the same row, so
        // handlers do not pile up.
        textureOption1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen option clears the group, and tapping another one selects it.
                // For example, with texture 1, tapping row 1 gives 0 and tapping row 2 gives 2.
                // The group is then rebound with only this entry's flag set.
                cervicalTexture = cervicalTexture == 1 ? 0 : 1;
                bindTexture(true, false, false);
            }
        });
        // The same drawable fills both icon slots. The seventh argument tells the entry whether
        // this option is the checked one.
        textureOption1Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconUn1, iconUn1, R.drawable.lock, cervicalTexture == 1, true, a1);

        textureOption2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervicalTexture = cervicalTexture == 2 ? 0 : 2;
                bindTexture(false, true, false);
            }
        });
        textureOption2Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconUn2, iconUn2, R.drawable.lock, cervicalTexture == 2, true, a2);

        textureOption3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervicalTexture = cervicalTexture == 3 ? 0 : 3;
                bindTexture(false, false, true);
            }
        });
        textureOption3Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconUn3, iconUn3, R.drawable.lock, cervicalTexture == 3, true, a3);
    }
    /**
     * Rebinds both groups whenever either one changes. Flags a1 to a3 mark the position entry just
     * tapped, and b1 to b3 mark the cervix entry.
     */
    private void bindPositionAndCervix(boolean a1, boolean a2, boolean a3, boolean b1, boolean b2, boolean b3) {
        // Position icons depend on the chosen opening, opening icons on the chosen position
        int iconOp1;
        int iconOp2;
        int iconOp3;
        // For example, cervix 3 gives the position entries the high, medium and low close icons.
        // Cervix 0 and cervix 2 both give the half open set, so with nothing chosen the icons
        // match the middle option.
        switch (cervix) {
            case 1:
                iconOp1 = R.drawable.cervical_high_open;
                iconOp2 = R.drawable.cervical_medium_open;
                iconOp3 = R.drawable.cervical_low_open;
                break;
            case 3:
                iconOp1 = R.drawable.cervical_high_close;
                iconOp2 = R.drawable.cervical_medium_close;
                iconOp3 = R.drawable.cervical_low_close;
                break;
            default:
                iconOp1 = R.drawable.cervical_high_half_open;
                iconOp2 = R.drawable.cervical_medium_half_open;
                iconOp3 = R.drawable.cervical_low_half_open;
        }

        // Same highlight rule as the texture labels, keyed on cervicalPosition.
        switch (cervicalPosition) {
            case 1:
                positionOption1Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                positionOption1Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                positionOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                positionOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                break;
            case 2:
                positionOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                positionOption2Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                positionOption2Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                positionOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                break;
            case 3:
                positionOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                positionOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                positionOption3Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                positionOption3Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                break;
            default:
                positionOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                positionOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                positionOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                positionOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
        }

        positionOption1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervicalPosition = cervicalPosition == 1 ? 0 : 1;
                // A position change must also redraw the cervix entries, whose icons come from
                // cervicalPosition; that is why the whole method is called again. Only a1 is true
                // here.
                bindPositionAndCervix(true, false, false, false, false, false);
            }
        });
        positionOption1Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconOp1, iconOp1, R.drawable.lock, cervicalPosition == 1, true, a1);

        positionOption2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervicalPosition = cervicalPosition == 2 ? 0 : 2;
                bindPositionAndCervix(false, true, false, false, false, false);
            }
        });
        positionOption2Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconOp2, iconOp2, R.drawable.lock, cervicalPosition == 2, true, a2);

        positionOption3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervicalPosition = cervicalPosition == 3 ? 0 : 3;
                bindPositionAndCervix(false, false, true, false,false, false);
            }
        });
        // The position entries are bound before the cervix icon switch below, but that switch
        // reads only cervicalPosition, so the order between the two halves does not change the
        // icons.
        positionOption3Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconOp3, iconOp3, R.drawable.lock, cervicalPosition == 3, true, a3);

        int iconUn1;
        int iconUn2;
        int iconUn3;
        // Position 1 picks the high set and position 3 the low set; 0 and 2 both give the medium
        // set. For example, position 1 gives high open, high half open and high close to cervix
        // options 1, 2 and 3.
        switch (cervicalPosition) {
            case 1:
                iconUn1 = R.drawable.cervical_high_open;
                iconUn2 = R.drawable.cervical_high_half_open;
                iconUn3 = R.drawable.cervical_high_close;
                break;
            case 3:
                iconUn1 = R.drawable.cervical_low_open;
                iconUn2 = R.drawable.cervical_low_half_open;
                iconUn3 = R.drawable.cervical_low_close;
                break;
            default:
                iconUn1 = R.drawable.cervical_medium_open;
                iconUn2 = R.drawable.cervical_medium_half_open;
                iconUn3 = R.drawable.cervical_medium_close;
        }

        // Same highlight rule as the texture labels, keyed on cervix.
        switch (cervix) {
            case 1:
                cervixOption1Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                cervixOption1Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                cervixOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                cervixOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                break;
            case 2:
                cervixOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                cervixOption2Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                cervixOption2Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                cervixOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                break;
            case 3:
                cervixOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                cervixOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                cervixOption3Label.setTypeface(SingletonHolder.getInstance().getHighlightTypeface());
                cervixOption3Label.setTextColor(activity.getResources().getColor(R.color.font_color));
                break;
            default:
                cervixOption1Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption1Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                cervixOption2Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption2Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
                cervixOption3Label.setTypeface(SingletonHolder.getInstance().getNormalTypeface());
                cervixOption3Label.setTextColor(activity.getResources().getColor(R.color.deep_gray));
        }

        cervixOption1Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing cervix option 1 also switches every position icon to its open variant
                // during this rebind.
                cervix = cervix == 1 ? 0 : 1;
                bindPositionAndCervix(false, false, false, true, false, false);
            }
        });
        // The cervix entries get their icons from the position-based switch above, so they change
        // when position changes, even though their own check state does not.
        cervixOption1Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconUn1, iconUn1, R.drawable.lock, cervix == 1, true, b1);

        cervixOption2Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervix = cervix == 2 ? 0 : 2;
                bindPositionAndCervix(false, false, false, false, true, false);
            }
        });
        cervixOption2Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconUn2, iconUn2, R.drawable.lock, cervix == 2, true, b2);

        cervixOption3Row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cervix = cervix == 3 ? 0 : 3;
                bindPositionAndCervix(false, false, false, false, false, true);
            }
        });
        cervixOption3Entry.bind(activity.getResources().getColor(R.color.font_color), R.drawable.rounded_check, R.drawable.rounded_check_s, iconUn3, iconUn3, R.drawable.lock, cervix == 3, true, b3);
    }

    /**
     * Builds the view once and then reuses it, showing it only while the activity is not already
     * launching something.
     */
    @Override
    public void show() {
        try {
            // If launching is already true, the call does nothing. The dismiss listener set in
            // buildDialog is what clears it again.
            if (!activity.launching) {
                activity.markLaunching();
                // The view is built only on the first show and then reused. The working values are
                // read from the note again on every later show, so edits closed without OK do not
                // carry over.
                if (dialog != null) {
                    cervicalPosition = note.getCervicalPosition();
                    cervix = note.getCervix();
                    cervicalTexture = note.getCervicalTexture();
                    // All flags are false, which refreshes labels, checks and icons to match the
                    // values just read without marking any entry as tapped.
                    bindPositionAndCervix(false, false, false, false, false, false);
                    bindTexture(false, false, false);
                    dialog.show();
                } else {
                    // buildDialog seeds the working values and binds every group itself, so only
                    // show is needed after it.
                    buildDialog();
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Exceptions from building or showing are printed and not rethrown, so the caller gets
            // no signal that the dialog failed to appear.
            e.printStackTrace();
        }
    }
}
