/*
 * Drives MainActivity under Robolectric, sending channel calls straight to onMethodCall and
 * recording every answer. Because the bridge may work on its executor and MethodResultWrapper
 * posts answers to the main looper, each call waits for the executor and then idles the looper
 * before reading. Shadows play the user and the system: they grant BLUETOOTH_CONNECT, switch the
 * adapter, bond devices, answer the permission dialog and return activity results.
 */
package tech.zar3a.zar3a_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import unnamed.BluetoothPrinterBridge;

/** Each job of the Bluetooth printer bridge, called through MainActivity as the channel calls it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    private MainActivity activity;
    private BluetoothAdapter adapter;

    /** Records each answer: a success's value, "error CODE" or "notImplemented". */
    private static final class Answers implements MethodChannel.Result {
        /**
         * Answers in arrival order; an error keeps only its code, so assertions never depend on
         * messages.
         */
        final List<Object> values = new ArrayList<>();

        @Override
        public void success(Object result) {
            values.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            values.add("error " + code);
        }

        @Override
        public void notImplemented() {
            values.add("notImplemented");
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it is live before any
        // call.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        adapter = activity.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    private static void grantConnect() {
        // Granted on the application, so every later BLUETOOTH_CONNECT check in this test passes;
        // tests that skip it meet the ungranted path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /// Calls [method] as the channel would, lets queued bridge work finish, and runs the answers.
    private Answers call(String method, Map<String, Object> arguments) throws Exception {
        Answers answers = new Answers();
        activity.onMethodCall(new MethodCall(method, arguments), answers);
        // Queues an empty task behind the call's work and waits for it, failing after 10 seconds
        // instead of hanging; the tests rely on that work being done by then.
        activity.bridge.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        // MethodResultWrapper posted the answers to the main looper; until the looper is idled,
        // values stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }

    private static Map<String, Object> printArguments(String address, byte[] bytes) {
        return MapsKt.mapOf(new Pair<>("address", address), new Pair<>("bytes", bytes));
    }

    private static Map<String, Object> permissionAnswer(boolean granted, boolean permanent) {
        // The expected requestPermission answer: granted tells whether the permission is held,
        // permanent whether the system will no longer ask.
        return MapsKt.mapOf(new Pair<>("granted", granted), new Pair<>("permanent", permanent));
    }

    private BluetoothDevice bondedDevice(String address, String name, int type) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Bond state matters to print: an address that is only looked up, as in the argument-error
        // test, is expected to answer not_paired.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setType(type);
        shadowOf(device).setName(name);
        return device;
    }

    @Test
    public void stateIsDeniedThenOffThenReady() throws Exception {
        // With the adapter on but BLUETOOTH_CONNECT not granted, the answer is denied.
        assertEquals(Arrays.asList("denied"), call("state", null).values);
        grantConnect();
        shadowOf(adapter).setEnabled(false);
        assertEquals(Arrays.asList("off"), call("state", null).values);
        shadowOf(adapter).setEnabled(true);
        assertEquals(Arrays.asList("ready"), call("state", null).values);
    }

    @Test
    public void pairedListsClassicDevicesAndFlagsPrinters() throws Exception {
        grantConnect();
        BluetoothDevice printer = bondedDevice(ADDRESS, "Receipts", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // BluetoothClass has no public constructor, so reflection builds one from a raw value; the
        // expected printer true below shows the bridge should count this value as a printer.
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(
                BluetoothClass.class, ClassParameter.from(int.class, 0x0680)));
        // Dual-mode, with no name and no class: expected under its address as name, and not as a
        // printer.
        BluetoothDevice nameless = bondedDevice("00:11:22:33:44:66", null, BluetoothDevice.DEVICE_TYPE_DUAL);
        BluetoothDevice leOnly = bondedDevice("00:11:22:33:44:77", "Band", BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(printer, nameless, leOnly)));

        List<?> list = (List<?>) call("paired", null).values.get(0);

        // Two of the three bonded devices remain, since the LE-only one is expected to be left
        // out.
        assertEquals(2, list.size());
        // Both sides become sets, so the order in which the bridge lists devices is not checked.
        assertEquals(new HashSet<>(Arrays.asList(
                MapsKt.mapOf(new Pair<>("name", "Receipts"), new Pair<>("address", ADDRESS),
                        new Pair<>("printer", true)),
                MapsKt.mapOf(new Pair<>("name", "00:11:22:33:44:66"),
                        new Pair<>("address", "00:11:22:33:44:66"), new Pair<>("printer", false)))),
                new HashSet<>(list));
    }

    /// Answers the system's permission dialog as the user would.
    private void answerPermissionDialog(int grantResult) {
        // The permission dialog shows as an activity started for result; taking it here also
        // removes it from the shadow's queue before the next request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // These extras are the keys Activity reads when a permission request returns, so
        // receiveResult ends in onRequestPermissionsResult and then in the bridge.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                        new String[] {Manifest.permission.BLUETOOTH_CONNECT})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {grantResult});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestPermissionAnswersAtOnceOrAfterTheUsersAnswer() throws Exception {
        Answers allowed = call("requestPermission", null);
        // No answer yet: without the permission, the call waits for the dialog's result.
        assertEquals(Arrays.asList(), allowed.values);
        answerPermissionDialog(PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList(permissionAnswer(true, false)), allowed.values);

        // Refused with no rationale to show: the system will not ask again.
        Answers refused = call("requestPermission", null);
        answerPermissionDialog(PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList(permissionAnswer(false, true)), refused.values);

        // A newer request answers the earlier one; the system cancels the newer one while its
        // dialog still shows.
        Answers earlier = call("requestPermission", null);
        Answers later = call("requestPermission", null);
        assertEquals(Arrays.asList(permissionAnswer(false, false)), earlier.values);
        // Activity answers the cancelled request at once with empty grant results, and both
        // requests are expected to get not granted and not permanent.
        assertEquals(Arrays.asList(permissionAnswer(false, false)), later.values);

        grantConnect();
        // With the permission already held, the call answers at once and no dialog needs
        // answering.
        assertEquals(Arrays.asList(permissionAnswer(true, false)), call("requestPermission", null).values);
    }

    @Test
    public void requestEnableStartsTheIntentAndAnswersItsResult() throws Exception {
        Answers answers = call("requestEnable", null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, intent.getAction());
        assertTrue(answers.values.isEmpty());

        // RESULT_OK reaches the bridge through onActivityResult; MainActivity never passes the
        // data on, so null does no harm.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), answers.values);
    }

    @Test
    public void openBluetoothSettingsStartsTheSettingsScreen() throws Exception {
        // success(null) follows the start of the settings screen; getNextStartedActivity takes
        // that intent from the shadow's queue.
        assertEquals(Arrays.asList((Object) null), call("openBluetoothSettings", null).values);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void openAppSettingsShowsThisAppsDetails() throws Exception {
        assertEquals(Arrays.asList((Object) null), call("openAppSettings", null).values);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The package URI names this app, so its own details screen opens.
        assertEquals("package:tech.zar3a.zar3a_mobile", intent.getDataString());
    }

    @Test
    public void printWritesEveryByteInOrder() throws Exception {
        grantConnect();
        BluetoothDevice device = bondedDevice(ADDRESS, "Receipts", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Made before the print with the bridge's UUID; the reader below takes print's bytes from
        // this socket's output sink.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothPrinterBridge.SPP_UUID);
        byte[] data = new byte[2500];
        // i * 7 wraps into a byte, e.g. i = 37 gives 259, stored as 3, so neighbouring bytes
        // always differ.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        // readFully blocks until all 2500 bytes arrive, so the read runs on its own thread while
        // print writes.
        Future<byte[]> received = Executors.newSingleThreadExecutor().submit(() -> {
            byte[] buffer = new byte[data.length];
            new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(buffer);
            return buffer;
        });

        assertEquals(Arrays.asList((Object) null), call("print", printArguments(ADDRESS, data)).values);
        // Arrays.equals compares length and every byte in order; the 10-second wait fails a reader
        // that never gets all the bytes.
        assertTrue(Arrays.equals(data, received.get(10, TimeUnit.SECONDS)));
    }

    @Test
    public void printAnswersBadArgsNotPairedAndOff() throws Exception {
        grantConnect();
        adapter.getRemoteDevice(ADDRESS);
        // Null bytes give bad_args even though the device is unbonded, so the arguments are
        // expected to be checked first.
        assertEquals(Arrays.asList("error bad_args"), call("print", printArguments(ADDRESS, null)).values);
        assertEquals(Arrays.asList("error not_paired"), call("print", printArguments(ADDRESS, new byte[1])).values);
        shadowOf(adapter).setEnabled(false);
        // Same unbonded device with the adapter off: the expected answer is off, not not_paired.
        assertEquals(Arrays.asList("error off"), call("print", printArguments(ADDRESS, new byte[1])).values);
    }

    @Test
    public void disconnectClosesTheSocketAfterAQueuedPrint() throws Exception {
        grantConnect();
        BluetoothDevice device = bondedDevice(ADDRESS, "Receipts", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothPrinterBridge.SPP_UUID);
        Answers printed = new Answers();
        // Sent without call(), so nothing waits for its queued work or idles the looper; its
        // answer arrives only during disconnect's call.
        activity.onMethodCall(new MethodCall("print", printArguments(ADDRESS, new byte[16])), printed);

        assertEquals(Arrays.asList((Object) null), call("disconnect", null).values);
        assertEquals(Arrays.asList((Object) null), printed.values);
        assertFalse(socket.isConnected());
        assertNull(activity.bridge.socket);
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        // A method name the bridge does not handle, here scan, is answered notImplemented.
        assertEquals(Arrays.asList("notImplemented"), call("scan", null).values);
    }
}
