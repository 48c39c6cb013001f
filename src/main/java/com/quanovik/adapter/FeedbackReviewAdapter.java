/*
 * Shows one list of review rows in a RecyclerView and lets the user edit and tick rows, writing
 * those changes straight back into the row models. The rows come from one of three sub-lists of
 * the first FeedbackReviewModel, chosen by moduleName, and the category string decides which rows
 * are visible and how they are styled. For each row, onBindViewHolder picks the model, calls the
 * matching viewTranslate method to attach checkbox, focus, text and save listeners bound to that
 * model, and then fills the views and restores the checkbox from the model's checkStatus and
 * editStatus. Because that state lives in the models and not in the recycled holders, edits
 * survive scrolling. Row clicks go through the adapter's own onClick, which calls the listener
 * after a short delay.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.FeedbackReviewCommModel;
import com.quanovik.model.FeedbackReviewFeedbackModel;
import com.quanovik.model.FeedbackReviewHomeModel;
import com.quanovik.model.FeedbackReviewModel;

import java.util.ArrayList;

public class FeedbackReviewAdapter extends RecyclerView.Adapter<FeedbackReviewAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Only index 0 is ever read. An empty list (nothing loaded yet) shows no rows.
     */
    ArrayList<FeedbackReviewModel> feedbackReview_list;
    /**
     * Cached sub-lists of the first FeedbackReviewModel. Each is reassigned from
     * feedbackReview_list.get(0) in getItemCount and again in onBindViewHolder, so a bind never
     * depends on an earlier count call. Only the list matching moduleName is ever filled.
     */
    ArrayList<FeedbackReviewHomeModel> feedbackHome_list;
    ArrayList<FeedbackReviewCommModel> feedbackComm_list;
    ArrayList<FeedbackReviewFeedbackModel> feedbackFB_list;
    /**
     * Compared case-insensitively with "Home Work", "Updates", "Communique" and "Feedback". Any
     * other value makes getItemCount return 0, so no rows are bound.
     */
    String moduleName;
    Context context;
    /**
     * Filter compared case-insensitively with "All", "Pending", "Approved" and "Discard". Under
     * the last three, rows whose approve status differs still count toward getItemCount; only
     * their card and checkbox are hidden. Any other value leaves a bound row with only its
     * listeners attached and its checkbox unchecked.
     */
    String category;

    /**
     * When true, binding makes the edit checkbox visible. When false, no code in this class shows
     * it, so its visibility comes from the layout or from the filter branches that set it GONE.
     */
    boolean editFlag;

    /**
     * Receives delayed row clicks. While it is null, clicks are ignored.
     */
    FeedbackReviewAdapter.OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        /**
         * obj is the row view's tag, which onBindViewHolder sets to the first FeedbackReviewModel
         * for every row. It is therefore the same object whichever row was tapped, and only v
         * tells the rows apart.
         */
        void onItemClick(View v, FeedbackReviewModel obj);
    }

    public void setOnItemClickListener(FeedbackReviewAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tag is read when the runnable runs, so it holds the value set by the
                    // most recent bind of this view.
                    itemClickListener.onItemClick(v, (FeedbackReviewModel) v.getTag());
                }
            }, 200);
        }
    }


    /**
     * Caches one row's views from adapter_feedback_review and wires them to one model per bind.
     * Because RecyclerView reuses holders, each viewTranslate method first detaches the previous
     * model's text watcher and save listener and then replaces the checkbox and focus listeners.
     * As a result, the callbacks write only into the model bound most recently.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CheckBox editCheckBox;
        public CardView editCardView;

        /**
         * fRTitleH is hidden for homework rows; the other modules leave its visibility as the
         * layout sets it.
         */
        public TextView fRTitle,fRTitleH;
        public EditText fEditText;
        public TextView saveButton;
        public TextView dateText;
        public TextView frSubjectName;
        public TextView frStudentNameText;
        public RelativeLayout rl;
        public TextView fRStatusColor;
        public LinearLayout stuNameLayout;
        /**
         * The watcher most recently added to fEditText. Keeping it lets the next bind, or the next
         * time the field gains focus, remove it. Without that, a watcher from an earlier model
         * would keep installing save listeners that write into that model.
         */
        private TextWatcher textWatcher;
        public ViewHolder(View v) {
            super(v);
            editCheckBox = v.findViewById(R.id.editCheckBox);
            editCardView = v.findViewById(R.id.editCardView);
            fRStatusColor = v.findViewById(R.id.rStatusColor);
            fRTitle = v.findViewById(R.id.feedbackTitle);
            fEditText = v.findViewById(R.id.fEditText);
            rl = v.findViewById(R.id.textLayout);
            saveButton = v.findViewById(R.id.saveButton);
            fRTitleH = v.findViewById(R.id.feedbackTitleH);
            frSubjectName = v.findViewById(R.id.subjectNameText);
            frStudentNameText = v.findViewById(R.id.studentNameText);
            dateText = v.findViewById(R.id.dateText);
            stuNameLayout = v.findViewById(R.id.studentNameLayout);
        }
        /**
         * Attaches the homework-row listeners. onBindViewHolder calls it before setting the
         * checkbox state, so the new checked-change listener is already in place when
         * setChecked(true) restores a row. That call runs the listener, which writes checkStatus
         * "1"; this is how a row checked only because editStatus equals its hwId also gets
         * checkStatus "1".
         */
        public void viewTranslateHome(boolean editFlag, final FeedbackReviewHomeModel homeModel) {
            fEditText.removeTextChangedListener(textWatcher);
            // Clears a save handler left from the previous model. A new one is installed only
            // after a text change.
            saveButton.setOnClickListener(null);
            // Only ever shows the box; when editFlag is false the current visibility is left
            // untouched.
            if(editFlag){
                editCheckBox.setVisibility(View.VISIBLE);
            }
            // setOnCheckedChangeListener replaces the previous model's listener rather than adding
            // a second one.
            editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Unchecking is not handled here; the touch listener below covers it.
                    if(b){
                        homeModel.setCheckStatus("1");
                    }
                }
            });
            // The touch listener runs before the checkbox toggles, so isChecked() true here means
            // the box is about to be unchecked. That is the only place checkStatus becomes "0",
            // because the checked-change listener handles only true. It runs for every MotionEvent
            // of the gesture (down, move, up), so the writes are made only on the final up.
            editCheckBox.setOnTouchListener(new CheckBox.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CheckBox object = (CheckBox)v;
                    if(object.isChecked() && event.getAction() == MotionEvent.ACTION_UP){
                        System.out.println("Uncheck");
                        homeModel.setCheckStatus("0");
                        // Unchecking a row drops its saved edit. Example: hwId "12" and editStatus
                        // "12" after a save; unchecking sets editStatus to "" while fDesc keeps
                        // the typed text. The next bind then shows getHwDescription() and hides
                        // save, because the ids no longer match.
                        if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                            homeModel.setEditStatus("");
                        }
                    }
                    // Returning false leaves the event unconsumed, so the CheckBox still receives
                    // it and toggles.
                    return false;
                }
            });
            // Only gaining focus is handled; losing focus leaves the save button and the watcher
            // as they are. The listener is replaced on each bind because a view holds a single
            // focus listener.
            fEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {

                        // The button appears on focus even though clicking it does nothing until
                        // the text has changed.
                        saveButton.setVisibility(View.VISIBLE);
                        // A new TextWatcher replaces the previous one every time the field gains
                        // focus. The watcher
                        // only installs the save click listener, so save has no effect on this
                        // model until the text changes at least once.
                        fEditText.removeTextChangedListener(textWatcher);
                        // Assigning inside the call keeps the field pointing at the attached
                        // watcher, ready for the next removal.
                        fEditText.addTextChangedListener(textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                // Each change replaces the save listener with a new one for the
                                // same model, so repeated typing leaves exactly one handler.
                                saveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saving records the row's id as editStatus, which makes
                                        // onBindViewHolder show fDesc instead of the original
                                        // description. It also stores the trimmed text and sets
                                        // checkStatus "1". The checkbox is not ticked here;
                                        // Pending and Discard binds tick it later from these
                                        // values.
                                        saveButton.setVisibility(View.GONE);
                                        homeModel.setEditStatus(homeModel.getHwId());
                                        homeModel.setfDesc(fEditText.getText().toString().trim());
                                        System.out.println("Text Check"+homeModel.getfDesc());
                                        homeModel.setCheckStatus("1");
                                    }
                                });

                            }
                        });
                    }
                }
            });
        }
        /**
         * Same listener wiring as viewTranslateHome, for a communique row. The saved-edit marker
         * and the uncheck comparison use getComId().
         */
        public void viewTranslateComm(boolean editFlag, final FeedbackReviewCommModel commModel) {
            fEditText.removeTextChangedListener(textWatcher);
            saveButton.setOnClickListener(null);
            if(editFlag){
                editCheckBox.setVisibility(View.VISIBLE);
            }
            editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        commModel.setCheckStatus("1");
                    }
                }
            });
            // As with the homework row, only the ACTION_UP of a touch on a checked box clears
            // checkStatus. editStatus is emptied only when it holds this row's comId.
            editCheckBox.setOnTouchListener(new CheckBox.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CheckBox object = (CheckBox)v;
                    if(object.isChecked() && event.getAction() == MotionEvent.ACTION_UP){
                        System.out.println("Uncheck");
                        commModel.setCheckStatus("0");
                        if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                            commModel.setEditStatus("");
                        }
                    }
                    return false;
                }
            });
            // Gaining focus removes the old watcher and installs a fresh one. A save then stores
            // the trimmed text into commModel and tags it with getComId().
            fEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {

                        saveButton.setVisibility(View.VISIBLE);
                        fEditText.removeTextChangedListener(textWatcher);
                        fEditText.addTextChangedListener(textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                saveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveButton.setVisibility(View.GONE);
                                        // Marks this communique as edited, so binds show fDesc and
                                        // count it as checked in the Pending and Discard filters.
                                        commModel.setEditStatus(commModel.getComId());
                                        commModel.setfDesc(fEditText.getText().toString().trim());
                                        System.out.println("Text Check"+commModel.getfDesc());
                                        commModel.setCheckStatus("1");
                                    }
                                });

                            }
                        });
                    }
                }
            });
        }
        /**
         * Feedback-row counterpart of viewTranslateHome, keyed on getFbId().
         */
        public void viewTranslateFeedback(boolean editFlag, final FeedbackReviewFeedbackModel feedbackModel) {
            fEditText.removeTextChangedListener(textWatcher);
            saveButton.setOnClickListener(null);
            if(editFlag){
                editCheckBox.setVisibility(View.VISIBLE);
            }
            editCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        feedbackModel.setCheckStatus("1");
                    }
                }
            });
            // Unchecking by touch resets checkStatus to "0" and clears editStatus only when it
            // equals this row's fbId.
            editCheckBox.setOnTouchListener(new CheckBox.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    CheckBox object = (CheckBox)v;
                    if(object.isChecked() && event.getAction() == MotionEvent.ACTION_UP){
                        System.out.println("Uncheck");
                        feedbackModel.setCheckStatus("0");
                        if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                            feedbackModel.setEditStatus("");
                        }
                    }
                    return false;
                }
            });
            fEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {

                        saveButton.setVisibility(View.VISIBLE);
                        fEditText.removeTextChangedListener(textWatcher);
                        // Removing before adding keeps at most one watcher from this holder on the
                        // field.
                        fEditText.addTextChangedListener(textWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                saveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveButton.setVisibility(View.GONE);
                                        // The fbId stored here is what later binds compare against
                                        // to choose fDesc over getFbDescription().
                                        feedbackModel.setEditStatus(feedbackModel.getFbId());
                                        feedbackModel.setfDesc(fEditText.getText().toString().trim());
                                        System.out.println("Text Check"+feedbackModel.getfDesc());
                                        feedbackModel.setCheckStatus("1");
                                    }
                                });

                            }
                        });
                    }
                }
            });
        }

    }
    /**
     * Stores the caller's list reference as given, so counts and binds read whatever that list
     * holds at the time. moduleName and category are set only here, so one adapter serves one
     * module and one filter.
     */
    public FeedbackReviewAdapter(ArrayList<FeedbackReviewModel> arrayList, boolean editFlag, Context context,String module,String cat) {
        this.feedbackReview_list = arrayList;
        this.editFlag = editFlag;
        this.context = context;
        this.moduleName = module;
        this.category = cat;
    }

    @Override
    public FeedbackReviewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView adds the view itself while the view
        // still gets layout params from the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_feedback_review, parent, false);
        FeedbackReviewAdapter.ViewHolder vh = new FeedbackReviewAdapter.ViewHolder(v);
        // The adapter is the click listener for every row view; see onClick for the delayed
        // callback.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Guards the get(0) calls below. An empty outer list gives zero rows whatever moduleName
        // is.
        if (feedbackReview_list.isEmpty()) {
            return 0;
        }
        // "Home Work" and "Updates" share the homework sub-list and the same row binding.
        if (moduleName.equalsIgnoreCase("Home Work") || moduleName.equalsIgnoreCase("Updates")) {
            feedbackHome_list = feedbackReview_list.get(0).getHomeWorkList();
            return feedbackHome_list.size();
        } else if (moduleName.equalsIgnoreCase("Communique")) {
            feedbackComm_list = feedbackReview_list.get(0).getCommList();
            return feedbackComm_list.size();
        } else if (moduleName.equalsIgnoreCase("Feedback")) {
            feedbackFB_list = feedbackReview_list.get(0).getFeedbackList();
            return feedbackFB_list.size();
        }
        // An unrecognised module gives no rows.
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Binds one row in three steps: pick the model at position from the sub-list for
        // moduleName, call the matching viewTranslate method to attach listeners for that model,
        // then reset the checkbox and fill the views for the category. There is no empty-list
        // check here; it relies on RecyclerView binding only positions below getItemCount.
        if (moduleName.equalsIgnoreCase("Home Work") || moduleName.equalsIgnoreCase("Updates")) {
            feedbackHome_list = feedbackReview_list.get(0).getHomeWorkList();
            final FeedbackReviewHomeModel homeModel = feedbackHome_list.get(position);
            holder.viewTranslateHome(editFlag,homeModel);
            // Runs after the new listeners are attached. The checked-change listener ignores
            // false, so this reset never alters the model, but the later setChecked(true) calls do
            // reach it.
            holder.editCheckBox.setChecked(false);
            // "All" shows every row. The edit text starts disabled and is enabled only for Pending
            // or Discard status. An unrecognised status keeps it disabled and leaves the status
            // strip's background unchanged.
            if(category.equalsIgnoreCase("All")) {
                holder.fRTitle.setText(homeModel.getHwClassName());
                holder.fRTitleH.setVisibility(View.GONE);
                holder.frSubjectName.setText(homeModel.getHwSubject());
                holder.stuNameLayout.setVisibility(View.GONE);
                holder.dateText.setText(homeModel.getHwDate());
                holder.fEditText.setEnabled(false);
                // The status strip's background shows the approve status, with one fixed colour
                // for each of the three values the filter branches use.
                if(homeModel.getApproveStatus().equalsIgnoreCase("Approved")){
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
                }else if(homeModel.getApproveStatus().equalsIgnoreCase("Pending")){
                    holder.fEditText.setEnabled(true);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
                }else if(homeModel.getApproveStatus().equalsIgnoreCase("Discard")){
                    holder.fEditText.setEnabled(true);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#E4746B"));
                }
                // An editStatus equal to the row id marks a saved edit, so fDesc is shown.
                // Otherwise the original description is shown and save is hidden. In the saved
                // case the save button keeps whatever visibility the view already had.
                if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                    holder.fEditText.setText(homeModel.getfDesc());
                }else{
                    holder.fEditText.setText(homeModel.getHwDescription());
                    holder.saveButton.setVisibility(View.GONE);
                }

            }else if(category.equalsIgnoreCase("Pending")){
                // Hide first, then show only on a status match, because a recycled holder may
                // still be visible from a row with another status.
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (homeModel.getApproveStatus().equalsIgnoreCase("Pending")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(homeModel.getHwClassName());
                    holder.fRTitleH.setVisibility(View.GONE);
                    holder.frSubjectName.setText(homeModel.getHwSubject());
                    holder.stuNameLayout.setVisibility(View.GONE);
                    holder.dateText.setText(homeModel.getHwDate());
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
                    if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                        holder.fEditText.setText(homeModel.getfDesc());
                    }else{
                        holder.fEditText.setText(homeModel.getHwDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                    // The box is restored as checked when checkStatus is "1" or when this row has
                    // a saved edit. Example: checkStatus "0" and editStatus equal to hwId lead to
                    // setChecked(true), which fires the checked-change listener, and that listener
                    // writes checkStatus "1".
                    if(homeModel.getCheckStatus().equalsIgnoreCase("1")){
                        holder.editCheckBox.setChecked(true);
                    }else if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                        holder.editCheckBox.setChecked(true);
                    }
                }
            }else if(category.equalsIgnoreCase("Approved")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                // Approved rows are read-only: the edit text is disabled and the checkbox is not
                // restored from checkStatus, so it stays unchecked after the reset above.
                if (homeModel.getApproveStatus().equalsIgnoreCase("Approved")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(homeModel.getHwClassName());
                    holder.fRTitleH.setVisibility(View.GONE);
                    holder.frSubjectName.setText(homeModel.getHwSubject());
                    holder.stuNameLayout.setVisibility(View.GONE);
                    holder.dateText.setText(homeModel.getHwDate());
                    holder.fEditText.setEnabled(false);

                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
                    if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                        holder.fEditText.setText(homeModel.getfDesc());
                    }else{
                        holder.fEditText.setText(homeModel.getHwDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                }
            }else if(category.equalsIgnoreCase("Discard")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                // Discard rows are bound like Pending rows, with their own status colour and the
                // same checkbox restore rule.
                if (homeModel.getApproveStatus().equalsIgnoreCase("Discard")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(homeModel.getHwClassName());
                    holder.fRTitleH.setVisibility(View.GONE);
                    holder.frSubjectName.setText(homeModel.getHwSubject());
                    holder.stuNameLayout.setVisibility(View.GONE);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#E4746B"));
                    holder.dateText.setText(homeModel.getHwDate());
                    if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                        holder.fEditText.setText(homeModel.getfDesc());
                    }else{
                        holder.fEditText.setText(homeModel.getHwDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                    if(homeModel.getCheckStatus().equalsIgnoreCase("1")){
                        holder.editCheckBox.setChecked(true);
                    }else if(homeModel.getEditStatus().equalsIgnoreCase(homeModel.getHwId())){
                        holder.editCheckBox.setChecked(true);
                    }
                }
            }
        }else if(moduleName.equalsIgnoreCase("Communique")){
            // Communique rows take the same category branches as homework rows. Titles and student
            // names are prefixed with " : ", and the ids compared come from getComId().
            feedbackComm_list = feedbackReview_list.get(0).getCommList();
            final FeedbackReviewCommModel commModel = feedbackComm_list.get(position);
            holder.viewTranslateComm(editFlag,commModel);
            holder.editCheckBox.setChecked(false);
            if(category.equalsIgnoreCase("All")) {
                // Unlike the homework branch, nothing here hides stuNameLayout, so the student
                // name text is filled and shown.
                holder.fRTitle.setText(" : "+commModel.getComTeacherName());
                holder.frSubjectName.setText(commModel.getComSubject());
                holder.frStudentNameText.setText(" : "+commModel.getComStuName());
                holder.dateText.setText(commModel.getComDate());
                holder.fEditText.setEnabled(false);
                if(commModel.getApproveStatus().equalsIgnoreCase("Approved")){
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
                }else if(commModel.getApproveStatus().equalsIgnoreCase("Pending")){
                    holder.fEditText.setEnabled(true);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
                }else if(commModel.getApproveStatus().equalsIgnoreCase("Discard")){
                    holder.fEditText.setEnabled(true);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#E4746B"));
                }
                if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                    holder.fEditText.setText(commModel.getfDesc());
                }else{
                    holder.fEditText.setText(commModel.getComDescription());
                    holder.saveButton.setVisibility(View.GONE);
                }

            }else if(category.equalsIgnoreCase("Pending")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (commModel.getApproveStatus().equalsIgnoreCase("Pending")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }

                    holder.fRTitle.setText(" : "+commModel.getComTeacherName());
                    holder.frSubjectName.setText(commModel.getComSubject());
                    holder.frStudentNameText.setText(" : "+commModel.getComStuName());
                    holder.dateText.setText(commModel.getComDate());
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
                    if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                        holder.fEditText.setText(commModel.getfDesc());
                    }else{
                        holder.fEditText.setText(commModel.getComDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                    // Same restore rule as homework Pending rows, keyed on getComId().
                    if(commModel.getCheckStatus().equalsIgnoreCase("1")){
                        holder.editCheckBox.setChecked(true);
                    }else if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                        holder.editCheckBox.setChecked(true);
                    }
                }
            }else if(category.equalsIgnoreCase("Approved")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (commModel.getApproveStatus().equalsIgnoreCase("Approved")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(" : "+commModel.getComTeacherName());
                    holder.frSubjectName.setText(commModel.getComSubject());
                    holder.frStudentNameText.setText(" : "+commModel.getComStuName());
                    holder.dateText.setText(commModel.getComDate());
                    holder.fEditText.setEnabled(false);

                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
                    if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                        holder.fEditText.setText(commModel.getfDesc());
                    }else{
                        holder.fEditText.setText(commModel.getComDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                }
            }else if(category.equalsIgnoreCase("Discard")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (commModel.getApproveStatus().equalsIgnoreCase("Discard")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(" : "+commModel.getComTeacherName());
                    holder.frSubjectName.setText(commModel.getComSubject());
                    holder.frStudentNameText.setText(" : "+commModel.getComStuName());
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#E4746B"));
                    holder.dateText.setText(commModel.getComDate());
                    if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                        holder.fEditText.setText(commModel.getfDesc());
                    }else{
                        holder.fEditText.setText(commModel.getComDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                    if(commModel.getCheckStatus().equalsIgnoreCase("1")){
                        holder.editCheckBox.setChecked(true);
                    }else if(commModel.getEditStatus().equalsIgnoreCase(commModel.getComId())){
                        holder.editCheckBox.setChecked(true);
                    }
                }
            }
        }else if(moduleName.equalsIgnoreCase("Feedback")){
            // Feedback rows use the employee name as title, the feedback type in the subject field
            // and getFbId() as the row id.
            feedbackFB_list = feedbackReview_list.get(0).getFeedbackList();
            final FeedbackReviewFeedbackModel feedbackModel = feedbackFB_list.get(position);
            holder.viewTranslateFeedback(editFlag,feedbackModel);
            holder.editCheckBox.setChecked(false);
            if(category.equalsIgnoreCase("All")) {
                holder.fRTitle.setText(" : "+feedbackModel.getFbEmpName());
                holder.frSubjectName.setText(feedbackModel.getFbType());
                holder.frStudentNameText.setText(" : "+feedbackModel.getFbStuName());
                holder.dateText.setText(feedbackModel.getFbDate());
                holder.fEditText.setEnabled(false);
                if(feedbackModel.getApproveStatus().equalsIgnoreCase("Approved")){
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
                }else if(feedbackModel.getApproveStatus().equalsIgnoreCase("Pending")){
                    holder.fEditText.setEnabled(true);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
                }else if(feedbackModel.getApproveStatus().equalsIgnoreCase("Discard")){
                    holder.fEditText.setEnabled(true);
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#E4746B"));
                }
                if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                    holder.fEditText.setText(feedbackModel.getfDesc());
                }else{
                    holder.fEditText.setText(feedbackModel.getFbDescription());
                    holder.saveButton.setVisibility(View.GONE);
                }

            }else if(category.equalsIgnoreCase("Pending")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (feedbackModel.getApproveStatus().equalsIgnoreCase("Pending")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }

                    holder.fRTitle.setText(" : "+feedbackModel.getFbEmpName());
                    holder.frSubjectName.setText(feedbackModel.getFbType());
                    holder.frStudentNameText.setText(" : "+feedbackModel.getFbStuName());
                    holder.dateText.setText(feedbackModel.getFbDate());
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
                    if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                        holder.fEditText.setText(feedbackModel.getfDesc());
                    }else{
                        holder.fEditText.setText(feedbackModel.getFbDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                    // A ticked or saved feedback row stays checked across scrolling because both
                    // markers live in feedbackModel.
                    if(feedbackModel.getCheckStatus().equalsIgnoreCase("1")){
                        holder.editCheckBox.setChecked(true);
                    }else if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                        holder.editCheckBox.setChecked(true);
                    }
                }
            }else if(category.equalsIgnoreCase("Approved")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (feedbackModel.getApproveStatus().equalsIgnoreCase("Approved")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(" : "+feedbackModel.getFbEmpName());
                    holder.frSubjectName.setText(feedbackModel.getFbType());
                    holder.frStudentNameText.setText(" : "+feedbackModel.getFbStuName());
                    holder.dateText.setText(feedbackModel.getFbDate());
                    holder.fEditText.setEnabled(false);

                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
                    if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                        holder.fEditText.setText(feedbackModel.getfDesc());
                    }else{
                        holder.fEditText.setText(feedbackModel.getFbDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                }
            }else if(category.equalsIgnoreCase("Discard")){
                holder.editCardView.setVisibility(View.GONE);
                holder.editCheckBox.setVisibility(View.GONE);
                if (feedbackModel.getApproveStatus().equalsIgnoreCase("Discard")) {
                    holder.editCardView.setVisibility(View.VISIBLE);
                    if(editFlag){
                        holder.editCheckBox.setVisibility(View.VISIBLE);
                    }
                    holder.fRTitle.setText(" : "+feedbackModel.getFbEmpName());
                    holder.frSubjectName.setText(feedbackModel.getFbType());
                    holder.frStudentNameText.setText(" : "+feedbackModel.getFbStuName());
                    holder.fRStatusColor.setBackgroundColor(Color.parseColor("#E4746B"));
                    holder.dateText.setText(feedbackModel.getFbDate());
                    if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                        holder.fEditText.setText(feedbackModel.getfDesc());
                    }else{
                        holder.fEditText.setText(feedbackModel.getFbDescription());
                        holder.saveButton.setVisibility(View.GONE);
                    }
                    if(feedbackModel.getCheckStatus().equalsIgnoreCase("1")){
                        holder.editCheckBox.setChecked(true);
                    }else if(feedbackModel.getEditStatus().equalsIgnoreCase(feedbackModel.getFbId())){
                        holder.editCheckBox.setChecked(true);
                    }
                }
            }
        }

        // Every row gets the same tag, the first outer model, which onClick hands to the listener.
        holder.itemView.setTag(feedbackReview_list.get(0));

    }
}
