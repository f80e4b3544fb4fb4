/*
 * Builds the screen that shows parameter values read from a device. Rows are grouped into cards,
 * and rows whose visibility depends on other parameters' values are hidden or shown. onCreateView
 * takes the parameter list from the fragment arguments and sets device flags from the shared
 * Frame. onViewCreated either passes the saved tab number to onGroupTabChange, which filters the
 * list to that tab and then calls init, or calls init directly. init creates one view per
 * parameter through createParameterView, applies updateParameterViewVisibility, and places each
 * row either straight into the container or into cards that are split at section labels. The
 * Parameter enum constants hold the read values and group ids that all these methods share, and
 * onStop saves the open tab and hands the full list back to MainActivity.
 */
package com.ic.innovationvent.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.activities.MainActivity;
import com.ic.innovationvent.modules.devices.AIRONN.EC.ECM_V1_3;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.devices.Manufacturer;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;
import com.ic.innovationvent.modules.listeners.GroupTabChangeListener;
import com.ic.innovationvent.modules.views.BasicParameterView;
import com.ic.innovationvent.modules.views.BasicParameterWithImageView;
import com.ic.innovationvent.modules.views.GroupTabView;
import com.ic.innovationvent.modules.views.GroupView;
import com.ic.innovationvent.modules.views.LabelViewBasic;
import com.ic.innovationvent.modules.views.ParameterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Класс описывающий фрагмент с чтением данных.
 */
public class ReadDataFragment extends Fragment implements GroupTabChangeListener {

    /**
     * Vertical layout from fragment_read_data2 that receives every row and card. It stays null
     * until the first init call. onGroupTabChange tests it for null so that it does not clear
     * views before they exist.
     */
    private LinearLayout container;

    /**
     * List that init actually renders. At first it is the argument list. After a tab change it is
     * a filtered copy that holds only ungrouped parameters (group id 0) and those of the selected
     * tab.
     */
    private List<Parameter> parameters;
    /**
     * Full, unfiltered list. onCreateView assigns the same object as parameters, so removing
     * LABEL_WORK_MODE for VPR devices also shrinks this list. onGroupTabChange always filters from
     * this list, and onStop returns it.
     */
    private List<Parameter> initialParameters;
    private Boolean isVprEC = false;
    /**
     * Set when the frame reports the 4EC regulator. It switches many visibility rules and the card
     * split for the night-mode label to per-fan checks that follow the selected tab.
     */
    private Boolean isRegulator4EC = false;
    /**
     * Set only for the EC regulator with frame version 1.2 or 1.3. Together with isRegulatorAC, it
     * selects the branch of the night steering rules that reads WORK_MODE_IN_NIGHT_WEEK or
     * WORK_MODE_IN_NIGHT_WEEKEND.
     */
    private Boolean isRegulatorEC = false;
    private Boolean isRegulatorAC = false;
    /**
     * Maps each parameter in the list to itself. Because Parameter is an enum, paramSet.get(X)
     * returns the constant X when it was present and null when it was not, so each lookup doubles
     * as a membership test. It is filled once in onViewCreated from the full list and is not
     * narrowed by tab changes, so rules can still read another tab's fan parameters.
     */
    private HashMap<Parameter, Parameter> paramSet = new HashMap<>();

    /**
     * GroupView per tab id, filled by buildGroupView. A later build for the same id replaces the
     * earlier entry.
     */
    private Map<Integer, GroupView> groupViewList = new HashMap<>();

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them. All
     * input arrives through the arguments bundle instead.
     */
    public ReadDataFragment() {
    }

    /**
     * Reads the input and classifies the device before the layout is inflated. The field values
     * set here are in place by the time onViewCreated runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Frame is a process-wide singleton. Its low code and frame version describe the device
        // whose data is shown.
        Frame frame = Frame.getInstance();
        // The arguments must contain a serializable List of Parameter under the key "parameters".
        // The cast is unchecked, so another element type would only fail later, when elements are
        // used.
        parameters = (List<Parameter>) getArguments().getSerializable("parameters");
        // Same reference, not a copy. Later changes to the list object, such as the removal below,
        // are shared by both fields until onGroupTabChange points parameters at a new list.
        initialParameters = parameters;

        // Only the four listed device codes set a flag. Any other code leaves all flags false, so
        // the general, non-4EC rules in updateParameterViewVisibility apply.
        switch(frame.getCodeLo()){
            case Manufacturer.REGULATOR_EC_DEVICE:
                String frameVersion = frame.getFrameVersion();
                // An EC device reporting any other version, for example "1.1", keeps isRegulatorEC
                // false. Its night steering rows are then judged by WORK_MODE instead of the night
                // work-mode parameters.
                if(frameVersion.equals("1.2") || frameVersion.equals("1.3")){
                    isRegulatorEC = true;
                }
                break;
            case Manufacturer.REGULATOR_AC_DEVICE:
                isRegulatorAC = true;
                break;
            case Manufacturer.REGULATOR_4EC_DEVICE:
                isRegulator4EC = true;
                break;
            case Manufacturer.VPR_EC_DEVICE:
                // Removes the first occurrence of the label from the shared list. No
                // LABEL_WORK_MODE row is drawn for VPR devices, and that label cannot start a new
                // card in init.
                parameters.remove(Parameter.LABEL_WORK_MODE);
                isVprEC = true;
                break;
        }

        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        return inflater.inflate(R.layout.fragment_read_data2, container, false);
    }

    /**
     * Runs after onCreateView, when getView already returns the inflated layout, so init and the
     * tab handler can look up views here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Cleared first so a second view creation on the same fragment starts from the current
        // list. Duplicate entries collapse to one key, which is harmless because key and value are
        // the same constant.
        paramSet.clear();
        for (Parameter elem : parameters) {
            paramSet.put(elem, elem);
        }
        super.onViewCreated(view, savedInstanceState);

        boolean isGroupTab = false;
        // Iterates the list read in onCreateView. onGroupTabChange assigns a new list to the
        // parameters field, but this loop keeps its own iterator over the old list, so reassigning
        // the field does not disturb it.
        for(Parameter param : parameters){
            if(param.getType().getType() == ParameterType.Type.GROUP_TABS){
                // The tab parameter's read value must be integer text such as "2", or
                // Integer.parseInt throws NumberFormatException. If several GROUP_TABS-type
                // parameters exist, each one rebuilds the screen and the last one determines what
                // stays visible.
                onGroupTabChange(Integer.parseInt(param.getReadValue()));
                isGroupTab = true;
            }
        }

        // Without a tab parameter nothing calls onGroupTabChange, so the full list is rendered
        // once here.
        if(!isGroupTab){
            init();
        }
    }

    /**
     * Runs whenever the fragment leaves the foreground, so the tab state and the list reach
     * MainActivity even if the user navigates away without saving.
     */
    @Override
    public void onStop() {
        super.onStop();
        // Copies the open tab's id into the tab parameter's read value, so the next onViewCreated
        // reopens the same tab. Example: leaving while on tab 3 stores "3". During the session a
        // tab click sets the read value (GroupTabView), and the per-tab checks in init() and
        // updateParameterViewVisibility compare against that value.
        for(Parameter param : initialParameters){
            if(param.getType().getType() == ParameterType.Type.GROUP_TABS){
                param.setReadValue(String.valueOf(param.getGroupId()));
            }
        }
        ((MainActivity) requireActivity()).setReadParameters(initialParameters);
    }

    /**
     * Создание конкретной View по параметру.
     * @param param переданный в метод параметр {@link Parameter}
     * @return итоговая View {@link ParameterView}
     */
    private ParameterView createParameterView(Parameter param){
        ParameterView view;
        ParameterTheme theme = param.getTheme();
        // Chooses the view class from the parameter's type. Each returned view is also used as a
        // LinearLayout row in buildGroupView, so ParameterView must be assignable to LinearLayout.
        switch (param.getType().getType()){
            case WITH_IMAGE:
                view = new BasicParameterWithImageView(getContext(), param, theme, getResources().getDrawable(param.getIconId()));
                break;
            case LABEL:
                view = new LabelViewBasic(getContext(), param, theme);
                break;
            case GROUP_TABS:
                // Passes this fragment as the GroupTabChangeListener, so choosing a tab in the
                // view calls onGroupTabChange and rebuilds the whole list.
                view = new GroupTabView(getContext(), param, this, true);
                break;
            default:
                // Every type other than WITH_IMAGE, LABEL and GROUP_TABS becomes a plain value row
                // with no drawable.
                view = new BasicParameterView(getContext(), param, theme, null);
        }

        return view;
    }

    /**
     * Точка старта для встраивания View.
     */
    private void init(){

            // The save button replaces this screen with WriteDataFragment. Because init runs again
            // on each tab change, the listener is set again each time, and the later setting
            // replaces the earlier one.
            requireView().findViewById(R.id.btn_saving).setOnClickListener(view -> ((MainActivity) requireActivity()).changeFragment(new WriteDataFragment()));
            // Looked up on every call. After a tab change the container has already been cleared
            // by onGroupTabChange, so rows are never added twice.
            container = getView().findViewById(R.id.container);


            // A null or empty list means there is nothing to show, so the app returns to
            // ReadFirstFragment and builds no rows.
            if(parameters == null || parameters.size() == 0){
                ((MainActivity) getActivity()).changeFragment(new ReadFirstFragment());
            }else{
                // An explicit iterator is used because a half-width row takes a second element
                // with iter.next(), which a for-each loop could not do.
                Iterator<Parameter> iter = parameters.iterator();
                // Becomes true at the first section label and stays true. Rows before the first
                // label go straight into container; every row after it is collected into card
                // layouts.
                boolean inCards = false;
                // This first card is only a holder. It is attached only if a row is added to it,
                // and normally the first section label replaces it while it is still empty.
                LinearLayout card = new LinearLayout(getContext());
                card.setBackgroundResource(R.drawable.card_background);
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // One LayoutParams object with 25-unit top and bottom margins is shared by every
                // card this call creates, so all cards get the same spacing.
                cardParams.setMargins(0, BasicParameterView.getPixelSize(25), 0, BasicParameterView.getPixelSize(25));
                card.setOrientation(LinearLayout.VERTICAL);

                card.setPadding(BasicParameterView.getPixelSize(10),
                        BasicParameterView.getPixelSize(10),
                        BasicParameterView.getPixelSize(10),
                        BasicParameterView.getPixelSize(10));
                card.setLayoutParams(cardParams);

                // Each pass handles one row: it may skip the parameter, build a one- or two-view
                // row, decide whether a new card starts, and then place the row.
                while (iter.hasNext()){
                    Parameter par = iter.next();
                    // A parameter whose read text equals its hidden-value string resource is not
                    // drawn at all. The skip happens before pairing, so a skipped half-width
                    // parameter does not consume the element after it.
                    if(par.isUseHiddenValue() && par.getReadValue().equals(getResources().getString(par.getHiddenValue()))){
                        continue;
                    }
                    // Write-only parameters have no read value to show and are dropped here.
                    if(par.isWriteOnly()){continue;}
                    LinearLayout parent;
                    // A parameter that is not full width shares a horizontal row with the
                    // parameter that follows it in the list.
                    if(!par.getIsFullWidth()){
                        parent = new LinearLayout(getContext());
                        parent.setOrientation(LinearLayout.HORIZONTAL);

                        ParameterView parView = createParameterView(par);
                        updateParameterViewVisibility(parView);
                        parent.addView(parView);

                        // The partner is taken straight from the iterator, without the hidden or
                        // write-only checks, and it is not visited again by the loop. A section
                        // label in this second position does not start a card, because the label
                        // tests below look only at par.
                        ParameterView parView2 = createParameterView(iter.next());
                        updateParameterViewVisibility(parView2);
                        parent.addView(parView2);
                    }else{
                        // A full-width parameter gets its own horizontal row holding a single
                        // view.
                        parent = new LinearLayout(getContext());
                        parent.setOrientation(LinearLayout.HORIZONTAL);

                        ParameterView parView = createParameterView(par);
                        updateParameterViewVisibility(parView);
                        parent.addView(parView);
                    }

                    // These thirteen ids are the section labels. The first one seen switches the
                    // loop into card mode for the rest of the list, so a row before any label goes
                    // straight into the container.
                    if(par.getId().equals("LABEL_DEVICE_CONFIGURATION")
                            || par.getId().equals("LABEL_DEVICE_STATE")
                            || par.getId().equals("LABEL_WORK_MODE")
                            || par.getId().equals("LABEL_NIGHT_MODE")
                            || par.getId().equals("STEERING_1_LABEL")
                            || par.getId().equals("STEERING_2_LABEL")
                            || par.getId().equals("STEERING_3_LABEL")
                            || par.getId().equals("LABEL_CONNECTION")
                            || par.getId().equals("LABEL_ADVANCED")
                            || par.getId().equals("LABEL_DEVICE_INPUT1")
                            || par.getId().equals("LABEL_DEVICE_OUTPUT1")
                            || par.getId().equals("LABEL_DEVICE_INPUT2")
                            || par.getId().equals("LABEL_DEVICE_OUTPUT2")){

                        inCards = true;
                    }
                    if(inCards){

                        // The same thirteen ids are tested again to decide whether this row starts
                        // a new card. Rows that are not labels fall through and are appended to
                        // the current card.
                        if(par.getId().equals("LABEL_DEVICE_CONFIGURATION")
                                || par.getId().equals("LABEL_DEVICE_STATE")
                                || par.getId().equals("LABEL_WORK_MODE")
                                || par.getId().equals("LABEL_NIGHT_MODE")
                                || par.getId().equals("STEERING_1_LABEL")
                                || par.getId().equals("STEERING_2_LABEL")
                                || par.getId().equals("STEERING_3_LABEL")
                                || par.getId().equals("LABEL_CONNECTION")
                                || par.getId().equals("LABEL_ADVANCED")
                                || par.getId().equals("LABEL_DEVICE_INPUT1")
                                || par.getId().equals("LABEL_DEVICE_OUTPUT1")
                                || par.getId().equals("LABEL_DEVICE_INPUT2")
                                || par.getId().equals("LABEL_DEVICE_OUTPUT2")){

                            // On the 4EC regulator, only the night-mode label has a condition.
                            // Every other label always closes the current card and starts a new
                            // one.
                            if(isRegulator4EC){
                                if(par.getId().equals("LABEL_NIGHT_MODE")){

                                    // The night-mode label starts a card only if the fan of the
                                    // selected tab is not off. For example, if the tab read value
                                    // is "2" and WORK_MODE_FAN_2 reads off, no card is started and
                                    // the label row joins the previous card. A tab value outside
                                    // "1"–"4" also starts no card.
                                    if((Parameter.GROUP_TABS.getReadValue().equals("1") && !Parameter.WORK_MODE_FAN_1.getReadValueResourceId().equals(R.string.work_mode_off))
                                       ||(Parameter.GROUP_TABS.getReadValue().equals("2") && !Parameter.WORK_MODE_FAN_2.getReadValueResourceId().equals(R.string.work_mode_off))
                                            ||(Parameter.GROUP_TABS.getReadValue().equals("3") && !Parameter.WORK_MODE_FAN_3.getReadValueResourceId().equals(R.string.work_mode_off))
                                            ||(Parameter.GROUP_TABS.getReadValue().equals("4") && !Parameter.WORK_MODE_FAN_4.getReadValueResourceId().equals(R.string.work_mode_off))
                                    ){
                                    // An empty card is not attached. This drops the initial holder
                                    // card when the first label arrives and avoids blank cards.
                                    if(card.getChildCount()>0){
                                        container.addView(card);
                                    }
                                    card = new LinearLayout(getContext());
                                    card.setBackgroundResource(R.drawable.card_background);
                                    card.setLayoutParams(cardParams);
                                    card.setPadding(BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10));
                                    card.setOrientation(LinearLayout.VERTICAL);
                                    }
                                }else{
                                    // Closes the current card and opens a new one for any other
                                    // section label on the 4EC regulator.
                                    if(card.getChildCount()>0){
                                        container.addView(card);
                                    }
                                    card = new LinearLayout(getContext());
                                    card.setBackgroundResource(R.drawable.card_background);
                                    card.setLayoutParams(cardParams);
                                    card.setPadding(BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10));
                                    card.setOrientation(LinearLayout.VERTICAL);
                                }
                            }else{
                            // On other devices, the night-mode label opens a new card only if
                            // WORK_MODE is not off. Otherwise the label is appended to the current
                            // card.
                            if(par.getId().equals("LABEL_NIGHT_MODE")){
                                if(!Parameter.WORK_MODE.getReadValueResourceId().equals(R.string.work_mode_off)){
                                    if(card.getChildCount()>0){
                                        container.addView(card);
                                    }
                                    card = new LinearLayout(getContext());
                                    card.setBackgroundResource(R.drawable.card_background);
                                    card.setLayoutParams(cardParams);
                                    card.setPadding(BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10));
                                    card.setOrientation(LinearLayout.VERTICAL);
                                }
                            }else{
                                // The advanced label opens a card only if WORK_MODE is not off and
                                // ECM_V1_3 does not report the "no" string for showing advanced
                                // settings. Both conditions must hold.
                                if(par.getId().equals("LABEL_ADVANCED")){
                                    if(!Parameter.WORK_MODE.getReadValueResourceId().equals(R.string.work_mode_off) && !ECM_V1_3.getShowAdvance().equals(getResources().getString(R.string.no))){
                                        if(card.getChildCount()>0){
                                            container.addView(card);
                                        }
                                        card = new LinearLayout(getContext());
                                        card.setBackgroundResource(R.drawable.card_background);
                                        card.setLayoutParams(cardParams);
                                        card.setPadding(BasicParameterView.getPixelSize(10),
                                                BasicParameterView.getPixelSize(10),
                                                BasicParameterView.getPixelSize(10),
                                                BasicParameterView.getPixelSize(10));
                                        card.setOrientation(LinearLayout.VERTICAL);
                                    }
                                }else{
                                    // Every remaining section label on non-4EC devices
                                    // unconditionally closes the current card and starts a new
                                    // one.
                                    if(card.getChildCount()>0){
                                        container.addView(card);
                                    }
                                    card = new LinearLayout(getContext());
                                    card.setBackgroundResource(R.drawable.card_background);
                                    card.setLayoutParams(cardParams);
                                    card.setPadding(BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10),
                                            BasicParameterView.getPixelSize(10));
                                    card.setOrientation(LinearLayout.VERTICAL);
                                }

                            }

                        }
                        }
                        // The row is added after any card switch, so a label that opened a card
                        // becomes that card's first row. For example, the list A,
                        // LABEL_DEVICE_STATE, B, C, LABEL_CONNECTION, D gives A directly in the
                        // container, one card with the label, B and C, and a second card with the
                        // second label and D.
                        card.addView(parent);

                        // The final card is attached when this row's parameter was the last
                        // element of the list, or after the loop when a parameter skipped by one
                        // of the continue statements above ends the list.
                        if(!iter.hasNext()) {
                            container.addView(card);
                        }
                    }else {
                        // A row that comes before the first section label is placed directly in
                        // the container, outside any card.
                        container.addView(parent);
                    }
                }
                // getParent is null only when the last card was not attached inside the loop.
                // Checking it prevents a second addView on a view that already has a parent, which
                // Android rejects with IllegalStateException. When inCards is false, no card ever
                // received a row.
                if(inCards && card.getParent() == null){
                    container.addView(card);
                }
            }
    }

    /**
     * Sets the visibility, or for fan modes the background, of a freshly built view from the read
     * values of other parameters. A parameter with no case here keeps the visibility its view was
     * built with.
     */
    private void updateParameterViewVisibility(ParameterView parView) {
        // Switches on the enum constant the view was built for. Several rules read
        // paramSet.get(...) without a null test, so the parameters they name must be in the list
        // given to the fragment when those rows are drawn.
        switch (parView.getParameter()){
            // The alarm-reset row is hidden unconditionally on this read-only screen.
            case TURN_OFF_ALARM:
                parView.setVisibility(View.GONE);
                break;
            // Only the 4EC regulator makes the connection label visible. Other devices keep the
            // view's default visibility.
            case LABEL_CONNECTION:
                if(isRegulator4EC){
                    parView.setVisibility(View.VISIBLE);
                }
                break;
            // The set pressure is shown when WORK_MODE is absent or in any mode except constant
            // expense and off. The null checks let devices without WORK_MODE still show it.
            case SET_PRESSURE:
                if(paramSet.get(Parameter.WORK_MODE)!=null && paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)){
                    parView.setVisibility(View.GONE);
                }else if(paramSet.get(Parameter.WORK_MODE)!=null && paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }
                else {
                    parView.setVisibility(View.VISIBLE);
                }
                break;
            // The fan n control setpoint is shown only when that fan runs at constant expense. The
            // same rule applies for fans 2–4 below. Non-4EC devices are left unchanged.
            case CONTROL_SIGNAL_SET_1:
                if(isRegulator4EC){
                    if(Parameter.WORK_MODE_FAN_1.getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.VISIBLE);
                    }else{parView.setVisibility(View.GONE);}
                }

                break;
            case CONTROL_SIGNAL_SET_2:
                if(isRegulator4EC){
                    if(Parameter.WORK_MODE_FAN_2.getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.VISIBLE);
                    }else{parView.setVisibility(View.GONE);}
                }
                break;
            case CONTROL_SIGNAL_SET_3:
                if(isRegulator4EC){
                    if(Parameter.WORK_MODE_FAN_3.getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.VISIBLE);
                    }else{parView.setVisibility(View.GONE);}
                }
                break;
            case CONTROL_SIGNAL_SET_4:
                if(isRegulator4EC){
                    if(Parameter.WORK_MODE_FAN_4.getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.VISIBLE);
                    }else{parView.setVisibility(View.GONE);}
                }
                break;
            // These two rows appear only when WORK_MODE reads the regulator mode. In constant
            // expense or off they are hidden.
            case ALARM_STEERING:
            case CONTROL_SIGNAL_LIMITATION:
                if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.regulator)){
                    parView.setVisibility(View.VISIBLE);
                }else {
                    parView.setVisibility(View.GONE);
                }
                break;
            // The steering value for constant expenditure is shown only when WORK_MODE reads
            // constant expense.
            case STEERING_IN_CONST_EXPENDITURE:
                if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)){
                    parView.setVisibility(View.VISIBLE);
                }else {
                    parView.setVisibility(View.GONE);
                }
                break;
            // These three rows are hidden only when WORK_MODE is off. Any other mode shows them.
            case TRANSISTOR_SWITCH:
            case UMIN_VALUE:
            case RESISTOR:
                if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }else{
                    parView.setVisibility(View.VISIBLE);
                }
                break;
            // A fan that is off is marked with the yellow card background rather than hidden, and
            // only on the 4EC regulator. The three cases below follow the same rule.
            case WORK_MODE_FAN_1:
                if(isRegulator4EC && Parameter.WORK_MODE_FAN_1.getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                }
                break;
            case WORK_MODE_FAN_2:
                if(isRegulator4EC && Parameter.WORK_MODE_FAN_2.getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                }
                break;
            case WORK_MODE_FAN_3:
                if(isRegulator4EC && Parameter.WORK_MODE_FAN_3.getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                }
                break;
            case WORK_MODE_FAN_4:
                if(isRegulator4EC && Parameter.WORK_MODE_FAN_4.getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                }
                break;
            // On the 4EC regulator, the pressure setpoint, alarm steering and signal limitation of
            // fan n are shown only when that fan's work mode is the regulator mode. The channel
            // 2–4 groups below repeat this rule with their own fan.
            case SET_PRESSURE_CHANNEL_1:
            case ALARM_STEERING_FAN_1:
            case CONTROL_SIGNAL_LIMITATION_FAN_1:
                if(isRegulator4EC){
                    if(paramSet.get(Parameter.WORK_MODE_FAN_1).getReadValueResourceId().equals(R.string.regulator)){
                        parView.setVisibility(View.VISIBLE);
                    }else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
          case SET_PRESSURE_CHANNEL_2:
          case ALARM_STEERING_FAN_2:
          case CONTROL_SIGNAL_LIMITATION_FAN_2:
                if(isRegulator4EC){
                    if(paramSet.get(Parameter.WORK_MODE_FAN_2).getReadValueResourceId().equals(R.string.regulator)){
                        parView.setVisibility(View.VISIBLE);
                    }else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case SET_PRESSURE_CHANNEL_3:
            case ALARM_STEERING_FAN_3:
            case CONTROL_SIGNAL_LIMITATION_FAN_3:
                if(isRegulator4EC){
                    if(paramSet.get(Parameter.WORK_MODE_FAN_3).getReadValueResourceId().equals(R.string.regulator)){
                        parView.setVisibility(View.VISIBLE);
                    }else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case SET_PRESSURE_CHANNEL_4:
            case ALARM_STEERING_FAN_4:
            case CONTROL_SIGNAL_LIMITATION_FAN_4:
                if(isRegulator4EC){
                    if(paramSet.get(Parameter.WORK_MODE_FAN_4).getReadValueResourceId().equals(R.string.regulator)){
                        parView.setVisibility(View.VISIBLE);
                    }else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
          // The night-settings flag of fan n is offered only while that fan is not off. The rule
          // is repeated for fans 2–4 and has no effect on other devices.
          case NIGHT_SETTINGS_ACTIVE_FAN_1:
                if(isRegulator4EC) {
                    if (!paramSet.get(Parameter.WORK_MODE_FAN_1).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
           case NIGHT_SETTINGS_ACTIVE_FAN_2:
                if(isRegulator4EC) {
                    if (!paramSet.get(Parameter.WORK_MODE_FAN_2).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case NIGHT_SETTINGS_ACTIVE_FAN_3:
                if(isRegulator4EC) {
                    if (!paramSet.get(Parameter.WORK_MODE_FAN_3).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case NIGHT_SETTINGS_ACTIVE_FAN_4:
                if(isRegulator4EC) {
                    if (!paramSet.get(Parameter.WORK_MODE_FAN_4).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
                // Both conditions must hold. For example, if NIGHT_SETTINGS_ACTIVE_FAN_1 reads yes
                // but WORK_MODE_FAN_1 reads regulator, both night steering rows of fan 1 are
                // hidden. Fans 2–4 repeat this rule.
                case NIGHT_MODE_STEERING_1:
                case NIGHT_MODE_STEERING_WEEKEND_1:
                    if(isRegulator4EC) {
                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1).getReadValueResourceId().equals(R.string.yes)
                            && paramSet.get(Parameter.WORK_MODE_FAN_1).getReadValueResourceId().equals(R.string.const_expense)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case NIGHT_MODE_STEERING_2:
            case NIGHT_MODE_STEERING_WEEKEND_2:
                if(isRegulator4EC) {
                    if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2).getReadValueResourceId().equals(R.string.yes)
                            && paramSet.get(Parameter.WORK_MODE_FAN_2).getReadValueResourceId().equals(R.string.const_expense)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case NIGHT_MODE_STEERING_3:
            case NIGHT_MODE_STEERING_WEEKEND_3:
                if(isRegulator4EC) {
                    if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3).getReadValueResourceId().equals(R.string.yes)
                            && paramSet.get(Parameter.WORK_MODE_FAN_3).getReadValueResourceId().equals(R.string.const_expense)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            case NIGHT_MODE_STEERING_4:
            case NIGHT_MODE_STEERING_WEEKEND_4:
                if(isRegulator4EC) {
                    if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4).getReadValueResourceId().equals(R.string.yes)
                            && paramSet.get(Parameter.WORK_MODE_FAN_4).getReadValueResourceId().equals(R.string.const_expense)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;

                // Night start and end times and the night control rows of fan n depend only on
                // that fan's night-settings flag reading yes. The fan's work mode is not checked
                // here.
                case NIGHT_MODE_1_START:
                case NIGHT_MODE_1_END:
                case NIGHT_MODE_1_START_WEEKEND:
                case NIGHT_MODE_1_END_WEEKEND:
                case NIGHT_SETTINGS_CONTROL_FAN_1:
                case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1:
                    if(isRegulator4EC) {
                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1).getReadValueResourceId().equals(R.string.yes)) {
                            parView.setVisibility(View.VISIBLE);
                        } else {
                            parView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case NIGHT_MODE_2_START:
                case NIGHT_MODE_2_END:
                case NIGHT_MODE_2_START_WEEKEND:
                case NIGHT_MODE_2_END_WEEKEND:
            case NIGHT_SETTINGS_CONTROL_FAN_2:
            case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2:
                    if(isRegulator4EC) {
                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2).getReadValueResourceId().equals(R.string.yes)) {
                            parView.setVisibility(View.VISIBLE);
                        } else {
                            parView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case NIGHT_MODE_3_START:
                case NIGHT_MODE_3_END:
                case NIGHT_MODE_3_START_WEEKEND:
                case NIGHT_MODE_3_END_WEEKEND:
            case NIGHT_SETTINGS_CONTROL_FAN_3:
            case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3:
                    if(isRegulator4EC) {
                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3).getReadValueResourceId().equals(R.string.yes)) {
                            parView.setVisibility(View.VISIBLE);
                        } else {
                            parView.setVisibility(View.GONE);
                        }
                    }
                    break;
                case NIGHT_MODE_4_START:
                case NIGHT_MODE_4_END:
                case NIGHT_MODE_4_START_WEEKEND:
                case NIGHT_MODE_4_END_WEEKEND:
            case NIGHT_SETTINGS_CONTROL_FAN_4:
            case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4:
                    if(isRegulator4EC) {
                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4).getReadValueResourceId().equals(R.string.yes)) {
                            parView.setVisibility(View.VISIBLE);
                        } else {
                            parView.setVisibility(View.GONE);
                        }
                    }
                    break;

           // These shared night schedule rows serve every fan. On the 4EC regulator, the fan whose
           // night flag is checked is picked by the tab read value, and a value outside "1"–"4"
           // leaves the view unchanged.
           case LABEL_WEEKDAY:
           case LABEL_WEEKEND:
           case NIGHT_MODE_START_TIME:
           case NIGHT_MODE_END_TIME:
           case WORK_MODE_IN_NIGHT_WEEK:
           case NIGHT_MODE_START_TIME_WEEKEND:
           case NIGHT_MODE_END_TIME_WEEKEND:
           case WORK_MODE_IN_NIGHT_WEEKEND:
                if(isRegulator4EC){
                    // The tab number is read from the GROUP_TABS enum constant, not from paramSet.
                    // Its read value is updated by tab clicks and by onStop.
                    if(Parameter.GROUP_TABS.getReadValue().equals("1")){
                        if(paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1).getReadValueResourceId().equals(R.string.yes)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }else if(Parameter.GROUP_TABS.getReadValue().equals("2")){
                        if(paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2).getReadValueResourceId().equals(R.string.yes)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }else if(Parameter.GROUP_TABS.getReadValue().equals("3")){
                        if(paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3).getReadValueResourceId().equals(R.string.yes)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }else if(Parameter.GROUP_TABS.getReadValue().equals("4")){
                        if(paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4).getReadValueResourceId().equals(R.string.yes)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }
                }else {
                    // Here the read text is compared with the current locale's strings for yes,
                    // active and active2. The row therefore shows only if the stored text matches
                    // one of these strings exactly.
                    if (paramSet.get(Parameter.NIGHT_MODE).getReadValue().equals(getResources().getString(R.string.yes)) || paramSet.get(Parameter.NIGHT_MODE).getReadValue().equals(getResources().getString(R.string.active)) || paramSet.get(Parameter.NIGHT_MODE).getReadValue().equals(getResources().getString(R.string.active2))) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                    // This runs after the night-mode test and can override it. For example, if
                    // NIGHT_MODE reads yes but WORK_MODE is off, the row is first set visible and
                    // then hidden.
                    if (!paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)&& !paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.regulator)) {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            // The advanced section and its first controller rows are hidden when WORK_MODE is off.
            // Otherwise they follow the show-advance value from ECM_V1_3.
            case LABEL_ADVANCED:
            case CONTROLLER_MODE:
            case CONTROLLER_REGULATION_DIRECTION:
            case AUTOMATIC_TIME_CHANGE:
                if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }else {
                    if(ECM_V1_3.getShowAdvance().equals( getResources().getString(R.string.no))){
                        parView.setVisibility(View.GONE);
                    }else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                break;
                // These controller rows also need WORK_MODE to be neither off nor constant
                // expense. In effect, they appear only in other modes, such as the regulator mode,
                // and only when advanced display is not "no".
                case CONTROLLER_SPEED_SETPOINT:
                case CONTROLLER_SPEED_OVERSHOT:
                case ALARM_DETECTION_SET:
                case UMIN_CONTROL:
                    if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }else {
                        if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)){
                            parView.setVisibility(View.GONE);
                        }else {
                            if(ECM_V1_3.getShowAdvance().equals(getResources().getString(R.string.no))){
                                parView.setVisibility(View.GONE);
                            }else {
                                parView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            // On the 4EC regulator, the night-mode label, alarm and night-mode rows follow whether
            // the selected tab's fan is not off. On other devices they show only for constant
            // expense or regulator.
            case LABEL_NIGHT_MODE:
            case ALARM:
            case NIGHT_MODE:
            case NIGHT_MODE_ACTIVE:
                if(isRegulator4EC){
                    if(Parameter.GROUP_TABS.getReadValue().equals("1")){
                        if(!paramSet.get(Parameter.WORK_MODE_FAN_1).getReadValueResourceId().equals(R.string.work_mode_off)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }else if(Parameter.GROUP_TABS.getReadValue().equals("2")){
                        if(!paramSet.get(Parameter.WORK_MODE_FAN_2).getReadValueResourceId().equals(R.string.work_mode_off)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }else if(Parameter.GROUP_TABS.getReadValue().equals("3")){
                        if(!paramSet.get(Parameter.WORK_MODE_FAN_3).getReadValueResourceId().equals(R.string.work_mode_off)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }else if(Parameter.GROUP_TABS.getReadValue().equals("4")){
                        if(!paramSet.get(Parameter.WORK_MODE_FAN_4).getReadValueResourceId().equals(R.string.work_mode_off)){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Any other WORK_MODE value, including off, hides these rows on non-4EC
                    // devices.
                    if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)|| paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.regulator)) {
                        parView.setVisibility(View.VISIBLE);
                    } else {
                        parView.setVisibility(View.GONE);
                    }
                }
                break;
            // The tests run in order and the first match hides the row. The night-week flow is
            // shown only when the night work mode is neither constant expense nor off, the main
            // mode is not off, night mode is not one of the three inactive values, and the
            // controller is not in pressure mode.
            case NIGHT_MODE_WEEK_SET_FLOW:
                // Выключить
                if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getReadValueResourceId().equals(R.string.const_expense)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }
                // Не активно
                else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.CONTROLLER_MODE) != null && paramSet.get(Parameter.CONTROLLER_MODE).getReadValueResourceId().equals(R.string.controller_mode_pressure)){
                    parView.setVisibility(View.GONE);
                }
                else {
                    parView.setVisibility(View.VISIBLE);
                }

                break;
            // This weekend variant checks the same chain against WORK_MODE_IN_NIGHT_WEEKEND, but
            // it has no controller-mode test.
            case NIGHT_MODE_WEEKEND_SET_FLOW:
                // Выключить
                if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getReadValueResourceId().equals(R.string.const_expense)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                    parView.setVisibility(View.GONE);
                }
                // Не активно
                else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                    parView.setVisibility(View.GONE);
                }
                else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                    parView.setVisibility(View.GONE);
                }
                else {
                    parView.setVisibility(View.VISIBLE);
                }

                break;
            // EC (1.2 or 1.3) and AC regulators judge the night regulator row by the week night
            // work mode. Other devices use WORK_MODE. For example, on an AC device with a
            // regulator week night mode, main mode not off, and active night mode, this row is
            // visible.
            case NIGHT_MODE_STEERING_REGULATOR:
                // Регулятор
                if(isRegulatorEC || isRegulatorAC){
                    if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    // Не активно
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                        parView.setVisibility(View.GONE);
                    }
                    else{
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                // Другое
                else {
                    // On devices other than EC or AC, the row is hidden for any inactive night
                    // mode, and for WORK_MODE constant expense or off. Otherwise it is visible.
                    if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case NIGHT_MODE_STEERING_REGULATOR_WEEKEND:
                // Регулятор
                if(isRegulatorEC || isRegulatorAC){
                    if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getReadValueResourceId().equals(R.string.const_expense)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    // Не активно
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                        parView.setVisibility(View.GONE);
                    }
                    else{
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                // Другое
                else {
                    if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.const_expense)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.GONE);
                    } else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // This mirrors the regulator rule with the modes swapped. A regulator night or main
            // mode hides this row. With an EC or AC week night mode of constant expense, the
            // steering row shows and the regulator row is hidden.
            case NIGHT_MODE_STEERING:
                // Регулятор
                if(isRegulatorEC || isRegulatorAC){
                    if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getReadValueResourceId().equals(R.string.regulator)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    // Не активно
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                        parView.setVisibility(View.GONE);
                    }
                    else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                // Другое
                else {
                    if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.regulator)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.GONE);
                    } else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // This weekend counterpart of NIGHT_MODE_STEERING reads WORK_MODE_IN_NIGHT_WEEKEND for
            // EC and AC regulators.
            case NIGHT_MODE_STEERING_WEEKEND:
                // Регулятор
                if(isRegulatorEC || isRegulatorAC){
                    if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getReadValueResourceId().equals(R.string.regulator)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)){
                        parView.setVisibility(View.GONE);
                    }
                    // Не активно
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)){
                        parView.setVisibility(View.GONE);
                    }
                    else if(paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)){
                        parView.setVisibility(View.GONE);
                    }
                    else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                // Другое
                else {
                    if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.no)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.NIGHT_MODE).getReadValueResourceId().equals(R.string.noactive2)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.regulator)) {
                        parView.setVisibility(View.GONE);
                    } else if (paramSet.get(Parameter.WORK_MODE).getReadValueResourceId().equals(R.string.work_mode_off)) {
                        parView.setVisibility(View.GONE);
                    } else {
                        parView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Start time, end time and value of steering 1 are shown only when STEERING_1_ENABLE
            // reads the localized yes text. Steerings 2 and 3 below follow the same rule with
            // their own enable flag.
            case STEERING_1_START_TIME:
                case STEERING_1_END_TIME:
                case STEERING_1_VALUE:
                    if(paramSet.get(Parameter.STEERING_1_ENABLE).getReadValue().equals(getResources().getString(R.string.yes))){
                        parView.setVisibility(View.VISIBLE);
                    }else{
                        parView.setVisibility(View.GONE);
                    }
                    break;
        case STEERING_2_START_TIME:
        case STEERING_2_END_TIME:
        case STEERING_2_VALUE:
            if(paramSet.get(Parameter.STEERING_2_ENABLE).getReadValue().equals(getResources().getString(R.string.yes))){
                parView.setVisibility(View.VISIBLE);
            }else{
                parView.setVisibility(View.GONE);
            }
            break;
        case STEERING_3_START_TIME:
                    case STEERING_3_END_TIME:
                    case STEERING_3_VALUE:
                        if(paramSet.get(Parameter.STEERING_3_ENABLE).getReadValue().equals(getResources().getString(R.string.yes))){
                            parView.setVisibility(View.VISIBLE);
                        }else{
                            parView.setVisibility(View.GONE);
                        }
                        break;
        }
    }

    /**
     * Rebuilds the screen for tab groupId. It is called by GroupTabView when a tab is chosen and
     * by onViewCreated with the saved tab number.
     */
    @Override
    public void onGroupTabChange(int groupId) {
        // Filters a copy, so initialParameters keeps every tab's parameters for later tab changes
        // and for onStop.
        List<Parameter> tmpParameters = new ArrayList<>(initialParameters);

        Iterator<Parameter> it = tmpParameters.iterator();
        // Records the chosen tab on the shared GROUP_TABS constant, and onStop later copies it
        // into the read value. The enum constant is global, so the value survives this fragment
        // instance.
        Parameter.GROUP_TABS.setGroupId(groupId);
        while(it.hasNext()){
            Parameter p = it.next();
            // Keeps group id 0, meaning no tab, plus the selected tab. For example, with groupId
            // 2, parameters in groups 0 and 2 stay and those in groups 1, 3 and 4 are removed.
            if(p.getGroupId() != 0 && p.getGroupId() != groupId){
                it.remove();
            }
        }

        // From here on, init and buildGroupView see only the filtered list, while paramSet still
        // covers all parameters.
        parameters = tmpParameters;

        // On the first call, from onViewCreated, container is still null because init has not run
        // yet, so there is nothing to clear.
        if(container != null) this.container.removeAllViews();

        // Runs before init so the GroupView for this tab is stored from the same filtered list.
        buildGroupView(groupId);

        // Rebuilds the rows, cards and visibility for the filtered list. The tab view is recreated
        // as well, because the GROUP_TABS parameter has group id 0 only if it survives the filter.
        init();
    }

    /**
     * Builds rows only for parameters whose group id equals groupId exactly. Ungrouped parameters,
     * with id 0, are excluded even though they remain in the list.
     */
    private void buildGroupView(int groupId) {
        List<LinearLayout> layouts = new ArrayList<>();
        Iterator<Parameter> iter = parameters.iterator();
        while(iter.hasNext()){
            Parameter p = iter.next();
            // Unlike init, this method does not skip hidden or write-only parameters and does not
            // apply visibility rules.
            boolean isCorrectGroup = p.getGroupId() == groupId;
            if(isCorrectGroup){
                LinearLayout parent;
                // A half-width parameter is paired with the next list element, whatever that
                // element's group is. That element is then not checked on its own.
                if(!p.getIsFullWidth()){
                    parent = new LinearLayout(getContext());
                    parent.setOrientation(LinearLayout.HORIZONTAL);
                    parent.addView(createParameterView(p));
                    parent.addView(createParameterView(iter.next()));
                }else{
                    // A full-width view is stored as a row by itself, without a wrapping
                    // horizontal layout.
                    parent = createParameterView(p);
                }
                layouts.add(parent);
            }
        }

        // The collected rows are passed to GroupView as an array, in list order.
        GroupView gView = new GroupView(getContext(), null, layouts.toArray(new LinearLayout[0]));
        // Stores the view under its tab id, replacing the one built on an earlier visit to the
        // same tab.
        groupViewList.put(groupId, gView);
    }
}
