/*
 * Runs the NFC read and write screen flow. On start it restores the last stored frame and
 * operation from prefs to choose the opening screen, and while resumed it routes tag intents to
 * onNewIntent through foreground dispatch. A discovered tag swaps in a ConnectFragment that
 * carries the tag intent and the current operationType. changeFragment is the one switch point: it
 * sets operationType, stores it as the last operation and hands readParameters or writeParameters
 * to the new screen. justRead decides whether a write screen starts from freshly read device
 * values or from saved write values.
 */
package com.ic.innovationvent.activities;

import static com.ic.innovationvent.modules.enums.OperationType.READ;
import static com.ic.innovationvent.modules.enums.OperationType.READ_FIRST;
import static com.ic.innovationvent.modules.enums.OperationType.WRITE;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ic.innovationvent.BuildConfig;
import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.R;
import com.ic.innovationvent.fragments.ConnectFragment;
import com.ic.innovationvent.fragments.ReadDataFragment;
import com.ic.innovationvent.fragments.ReadFirstFragment;
import com.ic.innovationvent.fragments.WriteDataFragment;
import com.ic.innovationvent.modules.base.BaseActivity;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.OperationType;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.exceptions.DeviceNotSupportedException;
import com.ic.innovationvent.modules.utils.ParameterInitializer;
import com.yariksoffice.lingver.Lingver;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MainActivity extends BaseActivity {

    /**
     * Built in init and passed to enableForegroundDispatch, so a tag seen while this activity is
     * in front comes back to it as a new intent.
     */
    private PendingIntent pendingIntent;
    private NfcAdapter nfcAdapter;
    /**
     * The current mode. It starts from the launch intent extra or the init fallbacks, and is then
     * reset by each changeFragment call to a read or write screen. ConnectFragment gets it to
     * choose between a read and a write task.
     */
    private OperationType operationType;
    private Fragment currentFragment;
    /**
     * Fixed at false, so the !isConnectingNow test in changeFragment always passes.
     */
    private final boolean isConnectingNow = false;
    private WriteDataFragment writeDataFragment;
    /**
     * Parameters of the last successfully read device, set by initLastData or ConnectFragment, and
     * passed to ReadDataFragment.
     */
    private List<Parameter> readParameters;
    /**
     * Values to write. They are set from a read, from saved prefs or from the write screen, and
     * cleared by clearWriteData.
     */
    private List<Parameter> writeParameters;
    private String[] language;
    private String currentLanguage;
    private String selectedLang;
    /**
     * Compared with the version stored in prefs to detect a different build.
     */
    private static final Integer versionCode = BuildConfig.VERSION_CODE;
    private Dialog dialog;
    /**
     * True after a read. In changeFragment it makes a new WriteDataFragment take the device
     * parameters instead of the saved write parameters, and it is reset once a write screen is
     * shown.
     */
    private Boolean justRead = false;
    private TextView btn_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The dialog's item index maps onto this array: 0 is PL, 1 is EN.
        language = new String[]{getResources().getString(R.string.PL), getResources().getString(R.string.EN)};
        selectedLang = prefs.getLanguage();
        currentLanguage = selectedLang;
        // Stored preferences from a different app version are discarded
        if (prefs.getVersionCode() != versionCode) {
            prefs.clear();
        }
        // Stored after the clear so that the next start of the same build keeps its prefs.
        prefs.setVersionCode(versionCode);
        init();
    }

    private void init() {
        ((MyApplication) getApplicationContext()).setCurrentActivity(this);
        ParameterInitializer.initializeParameters();
        // Null when the launching intent has no such extra; the check further down covers that
        // case.
        operationType = (OperationType) getIntent().getSerializableExtra("operationType");
        byte[] lastFrame = prefs.getLastFrame();
        // With no stored frame and a last operation other than WRITE, the app starts on the
        // first-read screen. An empty frame with WRITE still goes through initLastData, and any
        // exception there falls back the same way.
        if (lastFrame.length == 0 && !prefs.getLastOperation().equals(WRITE.name())) {
            operationType = READ_FIRST;
            justRead = true;
        } else {
            try {
                // Throws when the stored bytes fail the frame checks or match no device, which
                // leads to the catch below.
                initLastData(lastFrame);
                if (prefs.getLastOperation().equals(READ.name())) {
                    changeFragment(new ReadDataFragment());
                } else if (prefs.getLastOperation().equals(WRITE.name())) {
                    // Here the last operation is WRITE and isConnectingNow is false, so
                    // changeFragment takes its saved-parameters branch before it ever reads the
                    // still-null currentFragment.
                    setWriteParameters(prefs.getLastWriteParams());
                    changeFragment(new WriteDataFragment());
                }

            } catch (Exception e) {
                operationType = READ_FIRST;
                justRead = true;
            }
        }
        // Covers a missing intent extra together with a last operation that is neither READ nor
        // WRITE.
        if (operationType == null) {
            operationType = READ_FIRST;
        }

        // Mutable so the system can attach the discovered tag to the intent
        pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), PendingIntent.FLAG_MUTABLE);

        // Null on devices without NFC, so the lifecycle methods check it before use.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        btn_language = findViewById(R.id.btn_language);

        btn_language.setText(currentLanguage.toUpperCase(Locale.ROOT));

        btn_language.setOnClickListener(v -> {
            // The dialog is built lazily on the first tap and reused after that. changeFragment
            // dismisses it on every screen switch.
            if (Objects.isNull(dialog)) {
                dialog = languageSelectDialog();
            }
            dialog.show();
        });
    }

    /**
     * A base Frame holding the stored bytes reports which device class matches. That class is then
     * built by reflection through its byte[] constructor, and its read parameters become
     * readParameters. Any failure propagates to init.
     */
    private void initLastData(byte[] lastFrame) throws CrcErrorException, DeviceNotSupportedException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        Frame frame = new Frame();
        frame.setData(lastFrame);
        Class<?> deviceClass = frame.checkIfSupported();
        if (deviceClass == null) {
            throw new DeviceNotSupportedException();
        }
        Frame currentFrame = (Frame) deviceClass.getConstructor(byte[].class).newInstance(lastFrame);
        setReadParameters(currentFrame.getReadParameters());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // In the read or write modes the first-read animations are stopped when the activity
        // leaves the foreground.
        if (operationType == READ || operationType == WRITE) {
            ReadFirstFragment readFirstFragment = ReadFirstFragment.getInstance();
            readFirstFragment.setPauseAnimationConnectFirst();
            readFirstFragment.setPauseAnimationConnectFirstNfc();

        }
        if (nfcAdapter != null) {
            // Paired with enableForegroundDispatch in onResume, so dispatch is active only while
            // the activity is resumed.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
        // Set to 1 on every resume; onBackPressed sets 0 when it returns to the first-read screen.
        prefs.setAppMode(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            // On the write screen a tag is taken only when Frame.getInstance().validateWriteData()
            // returns true; otherwise the intent is ignored.
            if (!(currentFragment instanceof WriteDataFragment) || Frame.getInstance().validateWriteData()) {
                Fragment connectFragment = new ConnectFragment();
                Bundle args = new Bundle();
                args.putSerializable("operationType", this.operationType);
                args.putParcelable("intent", intent);
                connectFragment.setArguments(args);
                // changeFragment refuses a ConnectFragment unless a read, write or first-read
                // screen is showing, so a tag that arrives during a connection or on a status
                // screen is dropped.
                changeFragment(connectFragment);
                if (operationType == READ_FIRST) {
                    ReadFirstFragment readFirstFragment = ReadFirstFragment.getInstance();
                    readFirstFragment.setPauseAnimationConnectFirst();
                    readFirstFragment.setPauseAnimationConnectFirstNfc();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps down one level: write goes to read data, read goes to first-read, and any
        // other mode uses the default back handling.
        if (operationType == WRITE) {
            prefs.setAppMode(1);
            changeFragment(new ReadDataFragment());
        } else if (operationType == READ) {
            prefs.setAppMode(0);
            justRead = true;
            changeFragment(new ReadFirstFragment());
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every screen switch goes through here: it dismisses the language dialog, updates
     * operationType and justRead, fills the fragment's arguments and saves the last operation
     * before it commits the replacement.
     */
    public void changeFragment(Fragment fragment) {
        if (Objects.nonNull(dialog)) {
            dialog.dismiss();
        }
        if (this.currentFragment != null) {
            // Asking for the screen that is already shown, such as a second ReadDataFragment, does
            // nothing.
            if (this.currentFragment.getClass() == fragment.getClass()) {
                return;
            }
            if (fragment instanceof ConnectFragment &&
                    !(this.currentFragment instanceof WriteDataFragment || this.currentFragment instanceof ReadDataFragment || this.currentFragment instanceof ReadFirstFragment)) {
                return;
            }
        }

        if (fragment instanceof WriteDataFragment) {
            if (this.currentFragment instanceof ReadDataFragment) {
                // Leaving the read screen for the write screen wipes any write values left on the
                // current write parameters.
                clearWriteData();
            }
            this.operationType = WRITE;
            // Saved write parameters are used when the last operation was WRITE, or when coming
            // from the read screen without a fresh read. For example, read screen with justRead
            // false gives saved values, and with justRead true gives the device values below.
            if ((prefs.getLastOperation().equals(WRITE.name()) && !isConnectingNow) || (this.currentFragment.getClass() == ReadDataFragment.class && !justRead)) {
                Bundle args = new Bundle();
                args.putSerializable("parameters", (Serializable) prefs.getLastWriteParams());
                fragment.setArguments(args);
            } else if (justRead) {
                putDeviceParamsToFragment(fragment);
            }
            // A fresh read is consumed once a write screen is built.
            justRead = false;
            writeDataFragment = (WriteDataFragment) fragment;
        } else if (fragment instanceof ReadDataFragment) {
            this.operationType = READ;
            justRead = true;
            // The read screen always gets readParameters, because putDeviceParamsToFragment picks
            // writeParameters only for a write screen.
            putDeviceParamsToFragment(fragment);
        } else if (fragment instanceof ReadFirstFragment) {
            this.operationType = READ_FIRST;
        }
        // Connecting and status screens leave operationType unchanged, so the saved last operation
        // stays the mode that was active before connecting; init reopens that screen.
        prefs.setLastOperation(this.operationType);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.rl_main, fragment);
        // The status screens and the tasks may change the screen while the app is in the
        // background, after its state was saved; the app reopens its screens from prefs.
        transaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
    }

    /**
     * Resets both the value and the resource id on each write parameter; does nothing when
     * writeParameters is null.
     */
    private void clearWriteData() {
        if (writeParameters != null) {
            for (Parameter parameter : writeParameters) {
                parameter.setWriteValue(null);
                parameter.setWriteValueResourceId(null);
            }
        }
    }

    /**
     * A write screen gets writeParameters when they exist; every other case, including a write
     * screen with null writeParameters, gets readParameters.
     */
    private void putDeviceParamsToFragment(Fragment fragment) {
        Bundle args = new Bundle();
        if (fragment instanceof WriteDataFragment && writeParameters != null) {
            args.putSerializable("parameters", (Serializable) writeParameters);
        } else {
            args.putSerializable("parameters", (Serializable) readParameters);
        }
        fragment.setArguments(args);
    }

    public void setReadParameters(List<Parameter> parameters) {
        this.readParameters = parameters;
    }

    public void setWriteParameters(List<Parameter> parameters) {
        this.writeParameters = parameters;
    }

    /**
     * Requires writeDataFragment, which is set whenever changeFragment shows a write screen.
     * ConnectFragment calls this for each write attempt, and the collected list replaces
     * writeParameters.
     */
    public List<Parameter> getParametersForWriting() {
        writeParameters = this.writeDataFragment.collectData();
        return writeParameters;
    }

    public OperationType getOperationType() {
        return operationType;
    }

    public void setJustRead(Boolean justRead) {
        this.justRead = justRead;
    }

    public boolean getJustRead() {
        return this.justRead;
    }

    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }

    /**
     * Picking a language stores it, shows it on the button, applies it as the app locale through
     * Lingver and rebuilds the screens.
     */
    private Dialog languageSelectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog, null);
        builder.setView(view);
        builder.setTitle(R.string.chooseLanguage)
                .setItems(language, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            selectedLang = language[0];
                            break;
                        case 1:
                            selectedLang = language[1];
                            break;
                        case 2:
                            selectedLang = language[2];
                    }
                    dialog.dismiss();
                    prefs.setLanguage(selectedLang);
                    // The button shows the value read back from prefs, not the upper-cased form
                    // used in init.
                    btn_language.setText(prefs.getLanguage());
                    Lingver.getInstance().setLocale(this, selectedLang.toLowerCase());
                    forceRefresh();
                });

        return builder.create();
    }

    /**
     * Calls collectData on any WriteDataFragment and removes every attached fragment. recreate()
     * then rebuilds the activity, so init runs again under the new locale and reopens the screen
     * from prefs.
     */
    private void forceRefresh() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof WriteDataFragment) {
                ((WriteDataFragment) fragment).collectData();
            }
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
        recreate();
    }
}
