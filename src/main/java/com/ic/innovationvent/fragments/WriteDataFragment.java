/*
 * Builds the screen where a user edits device parameters before writing them, from a list of
 * Parameter entries passed in the fragment arguments. onCreateView reads that list and sets device
 * flags from the shared Frame. onViewCreated then lays out the whole list through init, or, when a
 * GROUP_TABS entry exists, goes through onGroupTabChange, which filters the list to one group
 * before calling init. init turns entries into editor rows grouped into cards and runs
 * updateParameterViewVisibility, which shows or hides views from the write values of other
 * entries. Editors report edits back through onValueChanged, which reruns those rules and can
 * rebuild the tabs, and onPause saves the entries to ApplicationPrefs.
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
import com.ic.innovationvent.modules.data.ApplicationPrefs;
import com.ic.innovationvent.modules.devices.AIRONN.EC.ECM_V1_3;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.devices.Manufacturer;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;
import com.ic.innovationvent.modules.listeners.GroupTabChangeListener;
import com.ic.innovationvent.modules.listeners.OnBasicParameterChangedListener;
import com.ic.innovationvent.modules.views.BasicParameterView;
import com.ic.innovationvent.modules.views.GroupTabView;
import com.ic.innovationvent.modules.views.GroupView;
import com.ic.innovationvent.modules.views.LabelViewBasic;
import com.ic.innovationvent.modules.views.NumberEditParameterView;
import com.ic.innovationvent.modules.views.ParameterView;
import com.ic.innovationvent.modules.views.SwitchIntParameterView;
import com.ic.innovationvent.modules.views.SwitchParameterView;
import com.ic.innovationvent.modules.views.TimeBasicParameterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements both listener interfaces. Editors created with this fragment call onValueChanged, and
 * the GroupTabView calls onGroupTabChange. Much of the state the rules read sits on the Parameter
 * enum constants themselves (write values, group ids, type info), so it is shared beyond this
 * fragment and outlives each rebuild.
 */
public class WriteDataFragment extends Fragment implements OnBasicParameterChangedListener, GroupTabChangeListener {

    /**
     * Set by collectData, which onPause calls just before saving. It stays null until then.
     */
    private List<Parameter> newParameters;
    /**
     * Entries currently laid out. It starts as the same list object as initialParameters, so
     * updateParameterInList changes both. onGroupTabChange later points it at a filtered copy,
     * which leaves initialParameters as the full list.
     */
    private List<Parameter> parameters;
    /**
     * Full argument list. Each tab filter starts from it, and initSwitchActions and collectData
     * read it, so it must keep entries of every group.
     */
    private List<Parameter> initialParameters;
    /**
     * Views made by the most recent init call, which is the only set the visibility rules walk.
     * Editors made in onViewCreated's preloading loop or in buildGroupView are not in it.
     */
    private List<ParameterView> parameterViews;
    private ApplicationPrefs prefs;
    /**
     * Assigned only in init, so it is null until the first init. onGroupTabChange checks for null
     * before clearing it because the first tab change runs before init.
     */
    private LinearLayout container;
    /**
     * Turns true at the end of onViewCreated. onPause saves only after that point, so a pause
     * before the view exists does not save.
     */
    private Boolean viewJustCreated = false;
    /**
     * Maps each argument entry to itself. Parameter is an enum (its constants are switch labels
     * below), so get(P) returns P when P was in the argument list and null otherwise. Some rules
     * use that null as a presence check; others call getWriteValue on the result directly and so
     * assume the entry is present. It is filled before VPR inserts LABEL_WORK_MODE, so that label
     * is not in the map.
     */
    private HashMap<Parameter, Parameter> paramSet = new HashMap<>();
    /**
     * Holds one GroupView per group id, written by buildGroupView. A later build for the same id
     * replaces the earlier entry.
     */
    private Map<Integer, GroupView> groupViewList = new HashMap<>();

    /**
     * Device flags set in onCreateView from the frame's low code. Each switch case sets at most
     * one of them, and they choose which branch of the layout and visibility rules applies. When
     * none is set, the generic rules apply.
     */
    private Boolean isVprEC = false;
    private Boolean isRegulator4EC = false;
    private Boolean isRegulatorEC = false;
    private Boolean isRegulatorAC = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The shared Frame supplies the low code and frame version that pick the device flags
        // below.
        Frame frame = Frame.getInstance();

        // The arguments must hold a serializable List<Parameter> under the key "parameters". The
        // cast is unchecked, and both fields end up pointing at the same list object.
        parameters = initialParameters = (List<Parameter>) getArguments().getSerializable("parameters");

        // Cleared first because the map is a field and onCreateView can run again on the same
        // fragment when its view is recreated. Without this, entries from an earlier list would
        // stay.
        paramSet.clear();
        for(Parameter par : parameters) {
            paramSet.put(par, par);
        }

        switch (frame.getCodeLo()) {

            case Manufacturer.REGULATOR_EC_DEVICE:
                // Only frame versions "1.2" and "1.3" count as the EC regulator. Any other version
                // leaves every flag false, so this device then follows the generic rules.
                String vers = frame.getFrameVersion();
                if(vers.equals("1.2") || vers.equals("1.3")) {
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

                // Puts LABEL_WORK_MODE at index 3 of the shared list, with work_mode_group as its
                // read-value text. Because init treats that id as a section label, VPR layouts get
                // a work-mode card opening there.
                updateParameterInList(Parameter.LABEL_WORK_MODE, R.string.work_mode_group, true);

                isVprEC = true;

                break;

        }




        // Kept for onPause, which stores the collected entries through it.
        prefs = ApplicationPrefs.getInstance(getContext());


        // Inflated without attaching to the parent, because the fragment manager attaches the
        // returned view. init later looks up btn_reading and container inside it.
        return inflater.inflate(R.layout.fragment_write_data2, container, false);

    }


    /**
     * With add true, sets the entry's read-value resource id and inserts it at index 3, but only
     * when the list does not already hold it, so calling it twice adds nothing and leaves the
     * earlier resource id in place. A list with fewer than three entries makes add(3, …) throw
     * IndexOutOfBoundsException. With add false, it removes the first occurrence of the entry, if
     * any. Both cases change the shared argument list.
     */
    protected void updateParameterInList(Parameter parameter, Integer resourceId, boolean add) {

        if (add) {
            if (!parameters.contains(parameter)) {
                parameter.setReadValueResourceId(resourceId);
                parameters.add(3, parameter);
            }
        } else {
            parameters.remove(parameter);
        }

    }




    /**
     * Order matters here. It preloads editors, then lays out either a tab or the whole list, then
     * marks the view as created, and only then fires the switch actions, because those reach into
     * the layout that the earlier steps built.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An editor seeds its write value when built, so every tab's editors are built once here
        // and a write carries the read values of tabs never opened.
        for (Parameter parameter : parameters) {
            // Skips read-only entries, ungrouped entries (group 0) and the tab bar itself. The
            // views made here are neither attached nor kept.
            if (!parameter.isReadOnly() && parameter.getGroupId() != 0 && parameter.getType().getType() != ParameterType.Type.GROUP_TABS) {
                createParameterView(parameter);
            }
        }

        boolean hasTabs = false;
        for (Parameter parameter : parameters) {
            // The starting tab comes from the tab entry's write value when that is set, otherwise
            // from its read value. Either value must parse as an int: "2" opens group 2, while a
            // non-numeric or null read value makes parseInt throw NumberFormatException.
            if (parameter.getType().getType() == ParameterType.Type.GROUP_TABS) {
                hasTabs = true;
                if (parameter.getWriteValue() != null)
                    onGroupTabChange(Integer.parseInt(parameter.getWriteValue()));
                else onGroupTabChange(Integer.parseInt(parameter.getReadValue()));
            }
        }

        // Without a tab bar the whole list is laid out at once. With one, onGroupTabChange has
        // already called init.
        if (!hasTabs) {
            init();
        }
        viewJustCreated = true;
        // Runs after the layout exists because onValueChanged walks parameterViews, recolours
        // container children and may rebuild the whole screen.
        initSwitchActions();
    }

    @Override
    public void onPause() {
        // collectData refreshes newParameters from initialParameters just before the save, so the
        // saved list holds every argument entry with its current write values, including entries
        // of tabs not on screen.
        if (viewJustCreated) {
            collectData();
            prefs.setLastWriteParams(newParameters);
        }
        super.onPause();
    }

    /**
     * Picks the view class from the entry's type kind and passes this fragment as the change
     * listener to every editor kind; labels get no listener. NUMBER, SWITCH and SWITCH_INT cast
     * the type's info to the matching info class, so an info object of another class throws
     * ClassCastException. Every branch assigns a view, so the result is never null.
     */
    private ParameterView createParameterView(Parameter parameter) {
        ParameterTheme theme = parameter.getTheme();
        ParameterView parameterView;





        switch (parameter.getType().getType()) {
            case NUMBER:
                ParameterType.NumberInfo numInfo = (ParameterType.NumberInfo) parameter.getType().getInfo();
                NumberEditParameterView numberEditParameterView = new NumberEditParameterView(getContext(), parameter,
                        numInfo.getIsFloat(), numInfo.getUnit(), numInfo.getDiv(), this);


                // The range comes from NumberInfo and is set on the view after construction. The
                // unit, divisor and float flag go to the constructor instead.
                numberEditParameterView.setMinValue(numInfo.getMinValue());
                numberEditParameterView.setMaxValue(numInfo.getMaxValue());
                parameterView = numberEditParameterView;
                break;

            case SWITCH:
                ParameterType.SwitchInfo switchInfo = (ParameterType.SwitchInfo) parameter.getType().getInfo();
                parameterView = new SwitchParameterView(getContext(), parameter,
                        switchInfo.getTrueWriteValueId(), switchInfo.getFalseWriteValueId(), this);
                break;
            case LABEL:
            case CENTERED_TITLE:
                parameterView = new LabelViewBasic(getContext(), parameter, theme);
                break;

            case GROUP_TABS:
                // The GroupTabView reports tab picks to onGroupTabChange through this fragment.
                parameterView = new GroupTabView(getContext(), parameter, this, false);

                break;

            case TIME:
                parameterView = new TimeBasicParameterView(getContext(), parameter, this);
                break;
            case SWITCH_INT:
                ParameterType.SwitchIntInfo switchIntInfo = (ParameterType.SwitchIntInfo) parameter.getType().getInfo();
                parameterView = new SwitchIntParameterView(getContext(), parameter, switchIntInfo, theme, this);
                break;
            default:
                // Every other kind falls back to BasicParameterView, which gets the listener and
                // the theme.
                parameterView = new BasicParameterView(getContext(), parameter, theme, this);

        }



        return parameterView;
    }

    /**
     * Rebuilds parameterViews from parameters and fills container with rows. A full-width entry is
     * its own row, and a half-width entry shares a horizontal row with the next entry. Rows before
     * the first section label go straight into container. From the first label on, rows go into
     * cards, and each label opens a new card. It ends with a visibility pass over all views.
     */
    private void init() {

        parameterViews = new ArrayList<>();

        // The read button swaps in a new ReadDataFragment. The cast needs the host activity to be
        // MainActivity, or ClassCastException is thrown on click.
        final View readButton = getView().findViewById(R.id.btn_reading);
        readButton.setOnClickListener(v -> {
            ((MainActivity) requireActivity()).changeFragment(new ReadDataFragment());
        });

        container = getView().findViewById(R.id.container);

        // An explicit iterator is used because a half-width row consumes two entries in one step.
        Iterator<Parameter> iterator = parameters.iterator();


        // This first card has no background. When card mode starts, the opening label finds it
        // empty, so it is dropped and replaced. It receives rows only in the four-fan case where
        // LABEL_NIGHT_MODE is the first label and opens no card; the night section then lands in
        // this background-less card.
        LinearLayout card = new LinearLayout(getContext());
        // cardParams is one LayoutParams object shared by every card: full width, with a top and
        // bottom margin of getPixelSize(25).
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        card.setOrientation(LinearLayout.VERTICAL);
        cardParams.setMargins(0,BasicParameterView.getPixelSize(25),0,BasicParameterView.getPixelSize(25));
        card.setPadding(BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10),BasicParameterView.getPixelSize(10));
        card.setLayoutParams(cardParams);

        // Turns true at the first section label and never turns back, so every later row goes into
        // a card.
        boolean inCards = false;

        while (iterator.hasNext()) {

            Parameter parameter = iterator.next();

            // Read-only entries get no row. With tabs, onGroupTabChange has already removed them
            // from the list.
            if (parameter.isReadOnly()) {
                continue;
            }
            LinearLayout layout;


            if (!parameter.getIsFullWidth()) {
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);

                ParameterView parameterView1 = createParameterView(parameter);
                if (parameterView1 != null) {
                    layout.addView(parameterView1);
                    parameterViews.add(parameterView1);
                }
                // The partner is taken from the iterator without checking whether it is read-only
                // or full-width. A half-width entry at the end of the list makes next() throw
                // NoSuchElementException. Example: [A half, B half, C full] gives rows {A, B} and
                // {C}.
                ParameterView parameterView2 = createParameterView(iterator.next());
                if (parameterView2 != null) {
                    layout.addView(parameterView2);
                    parameterViews.add(parameterView2);
                }
            } else {

                ParameterView parameterView1 = createParameterView(parameter);
                parameterViews.add(parameterView1);
                // Full-width views are used directly as the row; every ParameterView is a
                // LinearLayout.
                layout = parameterView1;
            }

            // These eleven ids mark section labels, and the same eleven are tested again below to
            // open a new card. Worked trace for [X, LABEL_WORK_MODE, Y, LABEL_ADVANCED, Z]: X goes
            // straight into container; LABEL_WORK_MODE turns on card mode and opens card 1 with Y;
            // LABEL_ADVANCED attaches card 1 and opens card 2 with Z; Z is the last entry, so card
            // 2 is attached.
            String id = parameter.getId();
            if (id.equals("LABEL_DEVICE_CONFIGURATION") || id.equals("LABEL_WORK_MODE") || id.equals("LABEL_NIGHT_MODE") || id.equals("STEERING_1_LABEL") || id.equals("STEERING_2_LABEL") || id.equals("STEERING_3_LABEL") || id.equals("LABEL_ADVANCED") || id.equals("LABEL_DEVICE_INPUT1") || id.equals("LABEL_DEVICE_OUTPUT1") || id.equals("LABEL_DEVICE_INPUT2") || id.equals("LABEL_DEVICE_OUTPUT2"))
                inCards = true;

            if (inCards) {
                if (id.equals("LABEL_DEVICE_CONFIGURATION") || id.equals("LABEL_WORK_MODE") || id.equals("LABEL_NIGHT_MODE") || id.equals("STEERING_1_LABEL") || id.equals("STEERING_2_LABEL") || id.equals("STEERING_3_LABEL") || id.equals("LABEL_ADVANCED") || id.equals("LABEL_DEVICE_INPUT1") || id.equals("LABEL_DEVICE_OUTPUT1") || id.equals("LABEL_DEVICE_INPUT2") || id.equals("LABEL_DEVICE_OUTPUT2")) {

                    // On the four-fan regulator, LABEL_NIGHT_MODE opens a card only when the fan
                    // of the selected tab (GROUP_TABS write value "1" to "4") has a work mode
                    // other than "2". Otherwise the night section continues in the current card.
                    // Example: tab "2" with WORK_MODE_FAN_2 "2" keeps it in the previous card, and
                    // a tab value outside "1" to "4" also opens no card.
                    if (isRegulator4EC) {

                        if (parameter.getId().equals("LABEL_NIGHT_MODE")) {

                            if ((Parameter.GROUP_TABS.getWriteValue().equals("1") && !Parameter.WORK_MODE_FAN_1.getWriteValue().equals("2")) || (Parameter.GROUP_TABS.getWriteValue().equals("2") && !Parameter.WORK_MODE_FAN_2.getWriteValue().equals("2")) || (Parameter.GROUP_TABS.getWriteValue().equals("3") && !Parameter.WORK_MODE_FAN_3.getWriteValue().equals("2")) || (Parameter.GROUP_TABS.getWriteValue().equals("4") && !Parameter.WORK_MODE_FAN_4.getWriteValue().equals("2"))) {
                                // An empty card is dropped instead of being attached, which is
                                // what discards the initial background-less card when card mode
                                // starts.
                                if (card.getChildCount() > 0) {
                                    container.addView(card);
                                }

                                // Every card opened at a label gets card_background and shares
                                // cardParams. The label's row is added to it right after.
                                card = new LinearLayout(getContext());
                                card.setBackgroundResource(R.drawable.card_background);
                                card.setLayoutParams(cardParams);
                                card.setPadding(BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10));
                                card.setOrientation(LinearLayout.VERTICAL);


                            }
                        } else {
                            if (card.getChildCount() > 0) {
                                container.addView(card);
                            }

                            card = new LinearLayout(getContext());
                            card.setBackgroundResource(R.drawable.card_background);
                            card.setLayoutParams(cardParams);
                            card.setPadding(BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10));
                            card.setOrientation(LinearLayout.VERTICAL);

                        }
                    } else {
                        if (card.getChildCount() > 0) {
                            container.addView(card);
                        }

                        card = new LinearLayout(getContext());
                        card.setBackgroundResource(R.drawable.card_background);
                        card.setLayoutParams(cardParams);
                        card.setPadding(BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10), BasicParameterView.getPixelSize(10));
                        card.setOrientation(LinearLayout.VERTICAL);

                    }
                }

                // Rows are added after any card switch, so a label that opens a card is that
                // card's first child. The recolouring step in updateParameterViewVisibility judges
                // each card by its first child.
                card.addView(layout);


                // The last card is attached when the final entry of the list reaches this point,
                // or after the loop when a skipped entry ends the list. Earlier cards are attached
                // when the next section label opens a new one.
                if (!iterator.hasNext()) {
                    container.addView(card);
                }
            } else {
                // Before the first section label, rows sit directly in container, outside any
                // card.
                container.addView(layout);
            }

        }
        // Checking the parent keeps the card from being added twice. Adding a view that already
        // has a parent throws IllegalStateException.
        if (inCards && card.getParent() == null) {
            container.addView(card);
        }

        // A null argument applies every rule at once and skips the card recolouring at the end.
        updateParameterViewVisibility(null);

    }




    /**
     * @return a copy of the initial parameters.
     */
    public List<Parameter> collectData() {
        // The copy is shallow: it holds the same Parameter entries, so their current write values
        // are what onPause saves.
        newParameters = new ArrayList<>();
        newParameters.addAll(initialParameters);

        return newParameters;
    }

    /**
     * Fires the change handler for every switch parameter to apply its initial state.
     */
    private void initSwitchActions() {
        // The loop runs over initialParameters, so switches on tabs not on screen are included.
        // SWITCH_INT entries get only the visibility step of onValueChanged, since its operation
        // handling checks for SWITCH. A FIRST_GROUP_AS_COMMON_CONF switch rebuilds the whole
        // screen through onGroupTabChange during this loop.
        for (Parameter parameter : initialParameters) {
            if (parameter.getType().getType() == ParameterType.Type.SWITCH) {
                onValueChanged(parameter);
            }

            if (parameter.getType().getType() == ParameterType.Type.SWITCH_INT) {
                onValueChanged(parameter);
            }
        }
    }


    /**
     * Shows or hides each view in parameterViews according to its own Parameter. The rules read
     * other entries' write values, either through paramSet or straight from the Parameter
     * constants. With a null argument every rule runs. With a changed parameter, the pass runs
     * only when that parameter is a trigger for the current device kind, and then card backgrounds
     * are recoloured. A view whose parameter has no case keeps its visibility.
     */
    private void updateParameterViewVisibility(Parameter parameterChanged) {



                // The trigger lists repeat the ones in onValueChanged. The non-four-fan list keys
                // on WORK_MODE, NIGHT_MODE and similar, and the four-fan list keys on the per-fan
                // entries.
                if (parameterChanged != null) {
                    if (!isRegulator4EC) {
                        if (!(parameterChanged == Parameter.WORK_MODE || parameterChanged == Parameter.NIGHT_MODE || parameterChanged == Parameter.STEERING_1_ENABLE || parameterChanged == Parameter.STEERING_2_ENABLE || parameterChanged == Parameter.STEERING_3_ENABLE || parameterChanged == Parameter.WORK_MODE_IN_NIGHT_WEEK || parameterChanged == Parameter.WORK_MODE_IN_NIGHT_WEEKEND || parameterChanged == Parameter.SHOW_ADVANCED || parameterChanged == Parameter.FLOW_CALCULATE_EQUATION))
                            return;
                    } else { //isRegulator4EC

                        if (!(parameterChanged == Parameter.WORK_MODE_FAN_1 || parameterChanged == Parameter.WORK_MODE_FAN_2 || parameterChanged == Parameter.WORK_MODE_FAN_3 || parameterChanged == Parameter.WORK_MODE_FAN_4
                                || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4
                                || parameterChanged == Parameter.STEERING_1_ENABLE || parameterChanged == Parameter.STEERING_2_ENABLE || parameterChanged == Parameter.STEERING_3_ENABLE || parameterChanged == Parameter.CONFIGURATION_SEPARATE_OR_COMMON
                                || parameterChanged == Parameter.TURN_OFF_ALARM || parameterChanged == Parameter.RESTORE_DEFAULT))
                            return;


                    }
                }


                for (ParameterView parameterView : parameterViews) {


                    // Many cases check the device flag inside the case. When the flag does not
                    // match, the view keeps whatever visibility it had, not a default.
                    switch (parameterView.getParameter()) {
                        case SET_PRESSURE:

                            // Hidden for WORK_MODE write value "1" or "2". It is shown otherwise,
                            // including when WORK_MODE is absent, because paramSet then returns
                            // null and both tests fail.
                            if (paramSet.get(Parameter.WORK_MODE) != null && paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.WORK_MODE) != null && paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                              parameterView.setVisibility(View.GONE);
                            } else parameterView.setVisibility(View.VISIBLE);


                            break;


                        case WORK_MODE_FAN_1:

                            // Marks a fan whose work mode is "2" with the yellow card. The
                            // background is only ever set here, but every tab change rebuilds the
                            // views, so it lasts until the next rebuild.
                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_1.getWriteValue().equals("2")){
                                parameterView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                            }

                            break;

                        case WORK_MODE_FAN_2:

                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_2.getWriteValue().equals("2")){
                                parameterView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                            }

                            break;

                        case WORK_MODE_FAN_3:

                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_3.getWriteValue().equals("2")){
                                parameterView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                            }

                            break;

                        case WORK_MODE_FAN_4:

                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_4.getWriteValue().equals("2")){
                                parameterView.setBackground(getResources().getDrawable(R.drawable.card_yellow));
                            }

                            break;

                        case CONTROL_SIGNAL_SET_1:

                            // Four-fan only: the view is shown only when fan 1's work mode is
                            // exactly "1". Cases 2 to 4 below repeat this for their own fan.
                            if (isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_1.getWriteValue().equals("1")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case CONTROL_SIGNAL_SET_2:

                            if (isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_2.getWriteValue().equals("1")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case CONTROL_SIGNAL_SET_3:

                            if (isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_3.getWriteValue().equals("1")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case CONTROL_SIGNAL_SET_4:

                            if (isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_4.getWriteValue().equals("1")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case SET_PRESSURE_CHANNEL_1:
                        case ALARM_STEERING_FAN_1:
                        case CONTROL_SIGNAL_LIMITATION_FAN_1:

                            // Four-fan only: shown when fan 1's mode is neither "1" nor "2" (for
                            // example "0"). A null mode leaves the view unchanged. The next three
                            // cases do the same for fans 2 to 4.
                            if (isRegulator4EC && Parameter.WORK_MODE_FAN_1.getWriteValue() != null) {
                                if (Parameter.WORK_MODE_FAN_1.getWriteValue().equals("1") || Parameter.WORK_MODE_FAN_1.getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else {
                                    parameterView.setVisibility(View.VISIBLE);
                                }
                            }

                            break;

                        case SET_PRESSURE_CHANNEL_2:
                        case ALARM_STEERING_FAN_2:
                        case CONTROL_SIGNAL_LIMITATION_FAN_2:

                            if (isRegulator4EC && Parameter.WORK_MODE_FAN_2.getWriteValue() != null) {
                                if (Parameter.WORK_MODE_FAN_2.getWriteValue().equals("1") || Parameter.WORK_MODE_FAN_2.getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else {
                                    parameterView.setVisibility(View.VISIBLE);
                                }
                            }

                            break;

                        case SET_PRESSURE_CHANNEL_3:
                        case ALARM_STEERING_FAN_3:
                        case CONTROL_SIGNAL_LIMITATION_FAN_3:

                            if (isRegulator4EC && Parameter.WORK_MODE_FAN_3.getWriteValue() != null) {
                                if (Parameter.WORK_MODE_FAN_3.getWriteValue().equals("1") || Parameter.WORK_MODE_FAN_3.getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else {
                                    parameterView.setVisibility(View.VISIBLE);
                                }
                            }

                            break;

                        case SET_PRESSURE_CHANNEL_4:
                        case ALARM_STEERING_FAN_4:
                        case CONTROL_SIGNAL_LIMITATION_FAN_4:

                            if (isRegulator4EC && Parameter.WORK_MODE_FAN_4.getWriteValue() != null) {
                                if (Parameter.WORK_MODE_FAN_4.getWriteValue().equals("1") || Parameter.WORK_MODE_FAN_4.getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else {
                                    parameterView.setVisibility(View.VISIBLE);
                                }
                            }

                            break;

                        // The two labels fall through and share the night-time rules of the
                        // entries below.
                        case LABEL_WEEKDAY:
                        case LABEL_WEEKEND:


                        case WORK_MODE_IN_NIGHT_WEEK:
                        case NIGHT_MODE_START_TIME:
                        case NIGHT_MODE_END_TIME:
                        case WORK_MODE_IN_NIGHT_WEEKEND:
                        case NIGHT_MODE_START_TIME_WEEKEND:
                        case NIGHT_MODE_END_TIME_WEEKEND:

                            // Four-fan: picks the fan by GROUP_TABS write value. The view is
                            // hidden when that fan's mode is "2". Otherwise it is shown only when
                            // the fan's NIGHT_SETTINGS_ACTIVE value is "Yes" or "Tak", and left
                            // unchanged when that value is null. Example: tab "3", WORK_MODE_FAN_3
                            // "0" and NIGHT_SETTINGS_ACTIVE_FAN_3 "Tak" show the view.
                            if (isRegulator4EC) {
                                if ((Parameter.GROUP_TABS.getWriteValue().equals("1"))) {
                                    if (!Parameter.WORK_MODE_FAN_1.getWriteValue().equals("2") ) {
                                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1).getWriteValue() != null) {
                                            if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1).getWriteValue().equals("Yes") || paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1).getWriteValue().equals("Tak")) {
                                                parameterView.setVisibility(View.VISIBLE);
                                            } else parameterView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                    }
                                } else if ((Parameter.GROUP_TABS.getWriteValue().equals("2"))) {
                                    if (!Parameter.WORK_MODE_FAN_2.getWriteValue().equals("2") ) {
                                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2).getWriteValue() != null) {
                                            if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2).getWriteValue().equals("Yes") || paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2).getWriteValue().equals("Tak")) {
                                                parameterView.setVisibility(View.VISIBLE);
                                            } else parameterView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                    }
                                } else if ((Parameter.GROUP_TABS.getWriteValue().equals("3"))) {
                                    if (!Parameter.WORK_MODE_FAN_3.getWriteValue().equals("2") ) {
                                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3).getWriteValue() != null) {
                                            if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3).getWriteValue().equals("Yes") || paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3).getWriteValue().equals("Tak")) {
                                                parameterView.setVisibility(View.VISIBLE);
                                            } else parameterView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                    }
                                } else if ((Parameter.GROUP_TABS.getWriteValue().equals("4"))) {
                                    if (!Parameter.WORK_MODE_FAN_4.getWriteValue().equals("2") ) {
                                        if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4).getWriteValue() != null) {
                                            if (paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4).getWriteValue().equals("Yes") || paramSet.get(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4).getWriteValue().equals("Tak")) {
                                                parameterView.setVisibility(View.VISIBLE);
                                            } else parameterView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                    }
                                }
                            } else {

                                // Other devices: NIGHT_MODE must equal the localized yes, active
                                // or active2 string to show the view. Then a WORK_MODE other than
                                // "0" or "1" hides it again. The second test can only hide, so
                                // NIGHT_MODE yes with WORK_MODE "2" ends hidden.
                                if (!paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes)) && !paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active)) && !paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                    parameterView.setVisibility(View.GONE);
                                } else parameterView.setVisibility(View.VISIBLE);

                                if (!paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1") && !paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                    parameterView.setVisibility(View.GONE);
                                }

                            }
                            break;

                        case SHOW_ADVANCED:

                            // Shown only for WORK_MODE "0" or "1". This case also pushes the
                            // chosen value out, see below.
                            if (!paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1") && !paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                parameterView.setVisibility(View.GONE);
                            } else {
                                parameterView.setVisibility(View.VISIBLE);
                                if (paramSet.get(Parameter.SHOW_ADVANCED).getWriteValue() != null) {
                                    // On every pass that shows this view, not only when
                                    // SHOW_ADVANCED itself changed, the write value is copied into
                                    // the entry's read value and into ECM_V1_3's static setting.
                                    Parameter.SHOW_ADVANCED.setReadValue(paramSet.get(Parameter.SHOW_ADVANCED).getWriteValue());
                                    ECM_V1_3.setShowAdvance(paramSet.get(Parameter.SHOW_ADVANCED).getWriteValue());
                                }
                            }

                            break;

                        case NIGHT_MODE:
                        case LABEL_NIGHT_MODE:


                            // Four-fan: the night section follows the selected tab's fan and is
                            // hidden only when that fan's mode is "2". Other devices show it only
                            // for WORK_MODE "0" or "1".
                            if(isRegulator4EC) {
                                if ((Parameter.GROUP_TABS.getWriteValue().equals("1"))) {
                                    if (!Parameter.WORK_MODE_FAN_1.getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else
                                        parameterView.setVisibility(View.GONE);
                                } else if ((Parameter.GROUP_TABS.getWriteValue().equals("2"))) {
                                    if (!Parameter.WORK_MODE_FAN_2.getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else
                                        parameterView.setVisibility(View.GONE);
                                } else if ((Parameter.GROUP_TABS.getWriteValue().equals("3"))) {
                                    if (!Parameter.WORK_MODE_FAN_3.getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else
                                        parameterView.setVisibility(View.GONE);
                                } else if ((Parameter.GROUP_TABS.getWriteValue().equals("4"))) {
                                    if (!Parameter.WORK_MODE_FAN_4.getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else
                                        parameterView.setVisibility(View.GONE);
                                }
                            } else{

                                if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1") || paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                    parameterView.setVisibility(View.VISIBLE);

                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }
                            break;

                        case NIGHT_SETTINGS_ACTIVE_FAN_1:

                            // The null check reads the enum constant, but the test dereferences
                            // paramSet, so WORK_MODE_FAN_1 must also be in the argument list. Fans
                            // 2 to 4 follow the same pattern.
                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_1.getWriteValue() != null) {

                                    if (!paramSet.get(Parameter.WORK_MODE_FAN_1).getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_SETTINGS_ACTIVE_FAN_2:

                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_2.getWriteValue() != null) {

                                if (!paramSet.get(Parameter.WORK_MODE_FAN_2).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_SETTINGS_ACTIVE_FAN_3:

                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_3.getWriteValue() != null) {

                                if (!paramSet.get(Parameter.WORK_MODE_FAN_3).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_SETTINGS_ACTIVE_FAN_4:

                            if(isRegulator4EC && Parameter.WORK_MODE_FAN_4.getWriteValue() != null) {

                                if (!paramSet.get(Parameter.WORK_MODE_FAN_4).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_MODE_1_START:
                        case NIGHT_MODE_1_END:
                        case NIGHT_MODE_1_START_WEEKEND:
                        case NIGHT_MODE_1_END_WEEKEND:

                            if(isRegulator4EC) {

                                // The rule matches the tab-based night block above, but it is tied
                                // to fan 1 rather than the selected tab, and it reads
                                // NIGHT_SETTINGS_ACTIVE straight from the constant. So these times
                                // react to fan 1 even while another tab is shown.
                                if (!Parameter.WORK_MODE_FAN_1.getWriteValue().equals("2") ) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_MODE_2_START:
                        case NIGHT_MODE_2_END:
                        case NIGHT_MODE_2_START_WEEKEND:
                        case NIGHT_MODE_2_END_WEEKEND:

                            if(isRegulator4EC) {

                                if (!Parameter.WORK_MODE_FAN_2.getWriteValue().equals("2") ) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_MODE_3_START:
                        case NIGHT_MODE_3_END:
                        case NIGHT_MODE_3_START_WEEKEND:
                        case NIGHT_MODE_3_END_WEEKEND:

                            if(isRegulator4EC) {

                                if (!Parameter.WORK_MODE_FAN_3.getWriteValue().equals("2") ) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_MODE_4_START:
                        case NIGHT_MODE_4_END:
                        case NIGHT_MODE_4_START_WEEKEND:
                        case NIGHT_MODE_4_END_WEEKEND:

                            if(isRegulator4EC) {

                                if (!Parameter.WORK_MODE_FAN_4.getWriteValue().equals("2") ) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_MODE_STEERING_1:

                            if(isRegulator4EC) {

                                // Stricter than the night times: the fan's mode must be exactly
                                // "1", not merely something other than "2". Then the view still
                                // needs NIGHT_SETTINGS_ACTIVE "Yes" or "Tak", and a null value
                                // leaves it unchanged.
                                if (Parameter.WORK_MODE_FAN_1.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }

                            }

                            break;

                        case NIGHT_MODE_STEERING_2:

                            if(isRegulator4EC) {

                                if (Parameter.WORK_MODE_FAN_2.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }

                            }

                            break;

                        case NIGHT_MODE_STEERING_3:

                            if(isRegulator4EC) {

                                if (Parameter.WORK_MODE_FAN_3.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }

                            }

                            break;

                        case NIGHT_MODE_STEERING_4:

                            if(isRegulator4EC) {

                                if (Parameter.WORK_MODE_FAN_4.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_MODE_STEERING_WEEKEND_1:

                            if(isRegulator4EC) {
                                // Weekend copy of the steering rule above: mode "1" plus an active
                                // night setting for the same fan.
                                if (Parameter.WORK_MODE_FAN_1.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue() != null) {

                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case NIGHT_MODE_STEERING_WEEKEND_2:

                            if(isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_2.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue() != null) {

                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case NIGHT_MODE_STEERING_WEEKEND_3:

                            if(isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_3.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue() != null) {

                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case NIGHT_MODE_STEERING_WEEKEND_4:

                            if(isRegulator4EC) {
                                if (Parameter.WORK_MODE_FAN_4.getWriteValue().equals("1")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue() != null) {

                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case NIGHT_SETTINGS_CONTROL_FAN_1:
                        case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1:

                            if(isRegulator4EC) {

                                // Needs fan mode exactly "0". That makes these controls and the
                                // steering entries above mutually exclusive for one fan: mode "0"
                                // shows the controls, and mode "1" shows the steering.
                                if (Parameter.WORK_MODE_FAN_1.getWriteValue().equals("0")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_SETTINGS_CONTROL_FAN_2:
                        case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2:

                            if(isRegulator4EC) {

                                if (Parameter.WORK_MODE_FAN_2.getWriteValue().equals("0")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_SETTINGS_CONTROL_FAN_3:
                        case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3:

                            if(isRegulator4EC) {

                                if (Parameter.WORK_MODE_FAN_3.getWriteValue().equals("0")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        case NIGHT_SETTINGS_CONTROL_FAN_4:
                        case NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4:

                            if(isRegulator4EC) {

                                if (Parameter.WORK_MODE_FAN_4.getWriteValue().equals("0")) {
                                    if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue() != null) {
                                        if (Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Yes") || Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.getWriteValue().equals("Tak")) {
                                            parameterView.setVisibility(View.VISIBLE);
                                        } else parameterView.setVisibility(View.GONE);
                                    }
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }

                            break;

                        // A break inside the if chain leaves the switch, not the loop, so a night
                        // mode other than yes, active or active2 hides the view and skips the
                        // work-mode test. On other devices the view is shown only with WORK_MODE
                        // "0". On EC or AC regulators it is hidden for WORK_MODE "2" or weekday
                        // night mode "1" or "2". Example: EC regulator, NIGHT_MODE active,
                        // WORK_MODE "0", WORK_MODE_IN_NIGHT_WEEK "0" makes it visible.
                        case NIGHT_MODE_STEERING_REGULATOR:

                            if (!isRegulatorEC && !isRegulatorAC) {
                                if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                    break;
                                }
                                if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            } else {
                                if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                    break;
                                }
                                if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getWriteValue().equals("1")) {
                                    parameterView.setVisibility(View.GONE);
                                } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else parameterView.setVisibility(View.VISIBLE);
                            }

                            break;

                        // Same rule for every device. The night mode must be active, and the view
                        // is then hidden for WORK_MODE "2" or weekday night mode "1" or "2". With
                        // night mode active, WORK_MODE "1" and WORK_MODE_IN_NIGHT_WEEK "0", it is
                        // visible.
                        case NIGHT_MODE_WEEK_SET_FLOW:
                            if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else {
                                parameterView.setVisibility(View.GONE);
                                break;
                            }

                            if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getWriteValue().equals("1")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            } else parameterView.setVisibility(View.VISIBLE);
                            break;

                        // Weekend counterpart of the flow rule, keyed on
                        // WORK_MODE_IN_NIGHT_WEEKEND.
                        case NIGHT_MODE_WEEKEND_SET_FLOW:
                            if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else {
                                parameterView.setVisibility(View.GONE);
                                break;
                            }

                            if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getWriteValue().equals("1")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            } else parameterView.setVisibility(View.VISIBLE);
                            break;

                        case NIGHT_MODE_STEERING:

                            // On EC or AC regulators this is the counterpart of
                            // NIGHT_MODE_STEERING_REGULATOR: it is shown when the weekday night
                            // mode is neither "0" nor "2", for example "1". On other devices it
                            // needs WORK_MODE "1", while the regulator variant needs "0".
                            if (!isRegulatorEC && !isRegulatorAC) {
                                    if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                        break;
                                    }
                                    if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                    }
                                }else {
                                    if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                        break;
                                    }
                                    if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.GONE);
                                    } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getWriteValue().equals("0")) {
                                        parameterView.setVisibility(View.GONE);
                                    } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEK).getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.GONE);
                                    } else parameterView.setVisibility(View.VISIBLE);

                                }

                            break;

                        case NIGHT_MODE_STEERING_WEEKEND:

                            // Weekend copy of NIGHT_MODE_STEERING, reading
                            // WORK_MODE_IN_NIGHT_WEEKEND.
                            if (!isRegulatorEC && !isRegulatorAC) {
                                    if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                        break;
                                    }
                                    if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1")) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                    }
                                }else {
                                    if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                        parameterView.setVisibility(View.VISIBLE);
                                    } else {
                                        parameterView.setVisibility(View.GONE);
                                        break;
                                    }
                                    if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.GONE);
                                    } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getWriteValue().equals("0")) {
                                        parameterView.setVisibility(View.GONE);
                                    } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getWriteValue().equals("2")) {
                                        parameterView.setVisibility(View.GONE);
                                    } else parameterView.setVisibility(View.VISIBLE);

                                }

                            break;

                        case NIGHT_MODE_STEERING_REGULATOR_WEEKEND:

                            // Weekend copy of NIGHT_MODE_STEERING_REGULATOR. On EC or AC
                            // regulators, a weekend night mode of "0" or any value other than "1"
                            // and "2" shows it.
                            if (!isRegulatorEC && !isRegulatorAC) {
                                if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                    break;
                                }
                                if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                }
                            }else {
                                if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else if (paramSet.get(Parameter.NIGHT_MODE).getWriteValue().equals(getResources().getString(R.string.active2))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else {
                                    parameterView.setVisibility(View.GONE);
                                    break;
                                }
                                if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getWriteValue().equals("1")) {
                                    parameterView.setVisibility(View.GONE);
                                } else if (paramSet.get(Parameter.WORK_MODE_IN_NIGHT_WEEKEND).getWriteValue().equals("2")) {
                                    parameterView.setVisibility(View.GONE);
                                } else parameterView.setVisibility(View.VISIBLE);
                            }

                            break;

                        case CONTROLLER_SPEED_SETPOINT:
                        case CONTROLLER_SPEED_OVERSHOT:
                        case ALARM_DETECTION_SET:
                        case UMIN_CONTROL:

                            // Hidden for WORK_MODE "2" or "1". For "0" or any other value, the
                            // view is shown unless SHOW_ADVANCED equals the localized no string.
                            if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1")) {
                                parameterView.setVisibility(View.GONE);
                            } else if (paramSet.get(Parameter.SHOW_ADVANCED).getWriteValue().equals(getResources().getString(R.string.no))) {
                                parameterView.setVisibility(View.GONE);
                            } else parameterView.setVisibility(View.VISIBLE);
                            break;

                        case NIGHT_MODE_FAN_1:

                            // The four-fan regulator always hides these per-fan night entries. Its
                            // night settings come through NIGHT_SETTINGS_ACTIVE_FAN_n and the time
                            // entries instead.
                            if (isRegulator4EC) {
                                parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_MODE_FAN_2:

                            if (isRegulator4EC) {

                                parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_MODE_FAN_3:

                            if (isRegulator4EC) {

                                parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case NIGHT_MODE_FAN_4:

                            if (isRegulator4EC) {
                                parameterView.setVisibility(View.GONE);

                            }

                            break;

                        case TURN_OFF_ALARM:

                            if(isRegulator4EC){

                                // Four-fan: visible when the fan of the selected tab has mode "0",
                                // for example tab "4" with WORK_MODE_FAN_4 "0". Other devices:
                                // visible only for WORK_MODE "0", and hidden when WORK_MODE is
                                // absent from the list.
                                if((Parameter.GROUP_TABS.getWriteValue().equals("1") && Parameter.WORK_MODE_FAN_1.getWriteValue().equals("0")) || (Parameter.GROUP_TABS.getWriteValue().equals("2") && Parameter.WORK_MODE_FAN_2.getWriteValue().equals("0")) || (Parameter.GROUP_TABS.getWriteValue().equals("3") && Parameter.WORK_MODE_FAN_3.getWriteValue().equals("0")) || (Parameter.GROUP_TABS.getWriteValue().equals("4") && Parameter.WORK_MODE_FAN_4.getWriteValue().equals("0"))){
                                    parameterView.setVisibility(View.VISIBLE);
                                }else parameterView.setVisibility(View.GONE);
                            }else {

                                if (paramSet.get(Parameter.WORK_MODE) != null && paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                } else
                                    parameterView.setVisibility(View.GONE);

                            }
                            break;

                        case ALARM_STEERING:
                        case CONTROL_SIGNAL_LIMITATION:

                            // Shown only for WORK_MODE "0". The null check makes a missing
                            // WORK_MODE hide them.
                            if (paramSet.get(Parameter.WORK_MODE) != null && paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("0")) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else
                                parameterView.setVisibility(View.GONE);

                            break;

                        case STEERING_IN_CONST_EXPENDITURE:


                        // Shown only for WORK_MODE "1".
                        if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("1")) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else parameterView.setVisibility(View.GONE);
                            break;

                        case UMIN_VALUE:
                        case RESISTOR:
                        case TRANSISTOR_SWITCH:

                            // Hidden only for WORK_MODE "2".
                            if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            } else parameterView.setVisibility(View.VISIBLE);
                            break;

                        case LABEL_ADVANCED:
                        case CONTROLLER_MODE:
                        case CONTROLLER_REGULATION_DIRECTION:
                        case AUTOMATIC_TIME_CHANGE:

                            // Hidden for WORK_MODE "2", or when SHOW_ADVANCED equals the localized
                            // no string.
                            if (paramSet.get(Parameter.WORK_MODE).getWriteValue().equals("2")) {
                                parameterView.setVisibility(View.GONE);
                            }else if (paramSet.get(Parameter.SHOW_ADVANCED).getWriteValue().equals(getResources().getString(R.string.no))) {
                                parameterView.setVisibility(View.GONE);
                            } else parameterView.setVisibility(View.VISIBLE);
                            break;

                        case STEERING_1_START_TIME:
                        case STEERING_1_END_TIME:
                        case STEERING_1_VALUE:

                            // Each steering triple follows its own enable switch, and it is shown
                            // only when that switch's write value is the localized yes string. The
                            // next two cases do the same for steering 2 and 3.
                            if (paramSet.get(Parameter.STEERING_1_ENABLE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else parameterView.setVisibility(View.GONE);

                            break;

                        case STEERING_2_START_TIME:
                        case STEERING_2_END_TIME:
                        case STEERING_2_VALUE:

                            if (paramSet.get(Parameter.STEERING_2_ENABLE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else parameterView.setVisibility(View.GONE);

                            break;

                        case STEERING_3_START_TIME:
                        case STEERING_3_END_TIME:
                        case STEERING_3_VALUE:

                            if (paramSet.get(Parameter.STEERING_3_ENABLE).getWriteValue().equals(getResources().getString(R.string.yes))) {
                                parameterView.setVisibility(View.VISIBLE);
                            } else parameterView.setVisibility(View.GONE);

                            break;

                        case CONFIGURATION_SEPARATE_OR_COMMON:

                            // Four-fan: shown only while RESTORE_DEFAULT is "No" or "Nie".
                            if(isRegulator4EC){
                                if (Parameter.RESTORE_DEFAULT.getWriteValue().equals("No") || Parameter.RESTORE_DEFAULT.getWriteValue().equals("Nie")) {
                                    parameterView.setVisibility(View.VISIBLE);
                                }else parameterView.setVisibility(View.GONE);
                            }

                            break;

                        case GROUP_TABS:

                            if(isRegulator4EC){
                                // The tab bar needs both conditions:
                                // CONFIGURATION_SEPARATE_OR_COMMON must be "0" and RESTORE_DEFAULT
                                // must be "No" or "Nie".
                                if (Parameter.CONFIGURATION_SEPARATE_OR_COMMON.getWriteValue().equals("0") && (Parameter.RESTORE_DEFAULT.getWriteValue().equals("No") || Parameter.RESTORE_DEFAULT.getWriteValue().equals("Nie"))) {
                                    parameterView.setVisibility(View.VISIBLE);
                                }else parameterView.setVisibility(View.GONE);
                            }

                            break;
                        case LABEL_CONNECTION:

                            if(isRegulator4EC){
                                parameterView.setVisibility(View.GONE);
                            }

                            break;
                    }
                }




        // Runs only for change-triggered passes. From child index 3 on, each container child whose
        // first child is GONE gets the black colour, and the rest get card_background. Rows
        // sitting directly in container are treated the same way. Any exception stops the loop and
        // is only printed.
        if (parameterChanged != null) {
            try {
                // Cards whose first child is hidden get a black background
                LinearLayout linearLayout;
                for (int i = 3; i < container.getChildCount(); i++) {
                    linearLayout = (LinearLayout) container.getChildAt(i);

                    if (linearLayout.getChildAt(0) != null && (linearLayout.getChildAt(0).getVisibility() == View.GONE)) {
                        container.getChildAt(i).setBackgroundResource(R.color.black);
                    } else {
                        container.getChildAt(i).setBackgroundResource(R.drawable.card_background);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Editors call this when a value changes, and initSwitchActions calls it once per switch. It
     * first reruns the visibility rules when the parameter is a trigger for the current device
     * kind, then handles a SWITCH's OperationOnChecked. If the SwitchInfo, the write value or the
     * operation is missing, it returns after the visibility step.
     */
    @Override
    public void onValueChanged(Parameter parameterChanged) {

        if (!isRegulator4EC) {
            if (parameterChanged == Parameter.WORK_MODE || parameterChanged == Parameter.NIGHT_MODE || parameterChanged == Parameter.STEERING_1_ENABLE || parameterChanged == Parameter.STEERING_2_ENABLE || parameterChanged == Parameter.STEERING_3_ENABLE || parameterChanged == Parameter.WORK_MODE_IN_NIGHT_WEEK || parameterChanged == Parameter.WORK_MODE_IN_NIGHT_WEEKEND || parameterChanged == Parameter.SHOW_ADVANCED || parameterChanged == Parameter.FLOW_CALCULATE_EQUATION) {
                updateParameterViewVisibility(parameterChanged);
            }
        } else {
            if (isRegulator4EC && (parameterChanged == Parameter.WORK_MODE_FAN_1 || parameterChanged == Parameter.WORK_MODE_FAN_2 || parameterChanged == Parameter.WORK_MODE_FAN_3 || parameterChanged == Parameter.WORK_MODE_FAN_4 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3 || parameterChanged == Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4 || parameterChanged == Parameter.STEERING_1_ENABLE || parameterChanged == Parameter.STEERING_2_ENABLE || parameterChanged == Parameter.STEERING_3_ENABLE || parameterChanged == Parameter.CONFIGURATION_SEPARATE_OR_COMMON || parameterChanged == Parameter.TURN_OFF_ALARM || parameterChanged == Parameter.RESTORE_DEFAULT)) {
                updateParameterViewVisibility(parameterChanged);
            }
        }

        if (parameterChanged.getType().getType() == ParameterType.Type.SWITCH) {
            ParameterType.SwitchInfo info = (ParameterType.SwitchInfo) parameterChanged.getType().getInfo();
            if (info == null || parameterChanged.getWriteValue() == null) {
                return;
            }
            if (info.getOperationOnChecked() == null) {
                return;
            }


            // Hides the tab bar's tabs when the switch's write value equals its true value, and
            // shows them otherwise. The hideTabs flag lives on the GROUP_TABS constant's type
            // info, so it persists across rebuilds. The screen is then rebuilt for the tab stored
            // on GROUP_TABS.
            if (info.getOperationOnChecked() == ParameterType.SwitchInfo.OperationOnChecked.FIRST_GROUP_AS_COMMON_CONF) {
                ParameterType.GroupTabInfo tabInfo = (ParameterType.GroupTabInfo) Parameter.GROUP_TABS
                        .getType().getInfo();
                if (parameterChanged.getWriteValue().equals(info.getTrueWriteValue())) {
                    tabInfo.setHideTabs(true);
                } else {
                    tabInfo.setHideTabs(false);
                }
                int id = Parameter.GROUP_TABS.getGroupId();
                // A stored group id of 0 means no tab was chosen yet, so tab 1 is used; an id of 3
                // reopens tab 3. The rebuild replaces every view, including the switch that
                // triggered it.
                onGroupTabChange(id == 0 ? 1 : id);
            }
        }
    }

    /**
     * GroupTabView also calls this when a tab is picked. It stores the tab as GROUP_TABS's group
     * id and keeps, from the full list, only editable entries that are ungrouped or in the chosen
     * group. It then clears the container, builds the group's GroupView and lays out the filtered
     * list with init. Example: groupId 2 keeps group 0 and group 2 entries and drops group 1, 3
     * and 4 entries and every read-only one.
     */
    @Override
    public void onGroupTabChange(int groupId) {
        // Filters a copy, so initialParameters stays whole for the next tab change and for saving.
        List<Parameter> withoutTabs = new ArrayList<>(initialParameters);
        Iterator<Parameter> it = withoutTabs.iterator();

        Parameter.GROUP_TABS.setGroupId(groupId);



        while (it.hasNext()) {
            Parameter param = it.next();
            if (param.getGroupId() != 0 && param.getGroupId() != groupId) {
                it.remove();
            } else if (param.isReadOnly()) {
                it.remove();
            }
        }
        parameters = withoutTabs;

        // Null on the very first call from onViewCreated, because init has not assigned container
        // yet.
        if (container != null) {
            container.removeAllViews();
        }


        // Must run after parameters is replaced, because buildGroupView reads that field.
        this.buildGroupView(groupId);
        init();

    }

    /**
     * Makes editor rows for the entries of exactly this group, pairing half-width entries as init
     * does, and stores them as one GroupView in groupViewList. These views are separate from the
     * ones init creates and are added neither to parameterViews nor to container here. Ungrouped
     * entries are left out unless groupId is 0. A half-width entry's partner is taken whatever its
     * group, and next() throws NoSuchElementException when none follows.
     */
    private void buildGroupView(int groupId) {
        List<LinearLayout> views = new ArrayList<>();

        Iterator<Parameter> iterator = parameters.iterator();
        while (iterator.hasNext()) {
            Parameter parameter = iterator.next();
            if (parameter.getGroupId() != groupId) { continue; }

            LinearLayout layout;

            if (!parameter.getIsFullWidth()) {
                layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);

                ParameterView parameterView1 = createParameterView(parameter);
                layout.addView(parameterView1);


                ParameterView parameterView2 = createParameterView(iterator.next());
                layout.addView(parameterView2);

            } else {
                ParameterView parameterView1 = createParameterView(parameter);
                layout = parameterView1;
            }
            views.add(layout);
        }
        GroupView groupView = new GroupView(getContext(), null, views.toArray(new LinearLayout[views.size()]));
        groupViewList.put(groupId, groupView);
    }

}
