package unnamed;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import tech.zar3a.zar3a_mobile.MainActivity;

/**
 * Sends raw bytes to a paired classic Bluetooth printer over an RFCOMM
 * socket that uses the Serial Port Profile UUID.
 *
 * Methods handled:
 *   - state            -> "unsupported" | "denied" | "off" | "ready"
 *   - paired           -> List<Map{name, address, printer}> of bonded devices
 *                         that are not Bluetooth LE only
 *   - requestPermission -> Map{granted, permanent}
 *                         (BLUETOOTH_CONNECT on API 31+)
 *   - requestEnable    -> asks the user to turn Bluetooth on
 *   - openBluetoothSettings -> void (system Bluetooth settings)
 *   - openAppSettings  -> void (this app's details page)
 *   - print(address, bytes) -> reuses a live connection to the same address
 *                         or connects anew, writes the bytes, then schedules
 *                         an idle disconnect. Missing arguments answer
 *                         bad_args.
 *   - disconnect       -> void
 * A SecurityException from any method is answered with the error code denied.
 */
public final class BluetoothPrinterBridge implements MethodCallHandler {
    /**
     * Distinct request codes keep the permission answer apart from the enable-Bluetooth answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 7301;
    private static final int ENABLE_BT_REQUEST_CODE = 7302;
    /// How long a connection stays open after a write before it is closed.
    private static final long IDLE_DISCONNECT_SECONDS = 60L;
    public static final UUID SPP_UUID =
            UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /// The imaging major device class (0x0600), under which printers report
    /// themselves; used only to flag likely printers in the paired list.
    private static final int PRINTER_MAJOR_CLASS = BluetoothClass.Device.Major.IMAGING;

    public final MainActivity activity;
    /**
     * Print and disconnect work runs here, one task at a time and off the main thread, because
     * connecting and writing block.
     */
    public final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // The open connection, the address it reaches, and the pending idle
    // disconnect.
    public BluetoothSocket socket;
    public String connectedAddress;
    public ScheduledFuture<?> idleDisconnectTask;

    // A newer request answers the one still pending.
    public MethodResultWrapper pendingPermissionResult;
    public MethodResultWrapper pendingEnableResult;

    public BluetoothPrinterBridge(MainActivity activity) {
        this.activity = activity;
    }

    /// Cancels a pending idle disconnect and closes the open socket.
    public final void disconnectSocket() {
        Future<?> task = idleDisconnectTask;
        if (task != null) {
            task.cancel(false);
        }
        idleDisconnectTask = null;
        try {
            BluetoothSocket s = socket;
            if (s != null) s.close();
        } catch (IOException e) {
            // Best-effort close.
        }
        socket = null;
        connectedAddress = null;
    }

    /// Returns the open socket when it is still connected to [address].
    /// Otherwise closes it, checks the adapter, the permission, the adapter
    /// state and the bond, then tries each socket variant in turn until one
    /// connects. Blocking.
    public final BluetoothSocket connect(String address) throws BluetoothException {
        BluetoothSocket existing = socket;
        // Reuse needs all three: an open socket, the same address, and a live connection. Anything
        // else falls through to a full reconnect.
        if (existing != null && Objects.equals(connectedAddress, address) && existing.isConnected()) {
            return existing;
        }
        // Closes any socket to another address first, so a failed check below leaves no socket and
        // no connected address behind.
        disconnectSocket();
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null) throw new BluetoothException("unsupported", null);
        // The checks run in the same order as the "state" method, so both report the same code for
        // the same cause.
        if (!hasConnectPermission()) throw new BluetoothException("denied", null);
        if (!adapter.isEnabled()) throw new BluetoothException("off", null);
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            // Not a valid Bluetooth address.
            throw new BluetoothException("not_paired", e.getMessage());
        }
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            throw new BluetoothException("not_paired", null);
        }
        // A running discovery slows RFCOMM connects. From API 31 this call needs BLUETOOTH_SCAN,
        // so it is only made on older versions, and any failure is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            try { adapter.cancelDiscovery(); } catch (Exception ignored) {}
        }
        // Two socket variants, tried in this order.
        ArrayList<SocketProvider> providers = new ArrayList<>();
        providers.add(new RfcommSocketProvider(device, 0));
        providers.add(new RfcommSocketProvider(device, 1));

        Exception lastFailure = null;
        for (SocketProvider provider : providers) {
            BluetoothSocket candidate = null;
            try {
                candidate = provider.createSocket();
                candidate.connect();
                socket = candidate;
                connectedAddress = address;
                return candidate;
            } catch (SecurityException e) {
                throw e;
            } catch (Exception e) {
                lastFailure = e;
                // A failed candidate is closed so it holds no resources while the next variant is
                // tried.
                if (candidate != null) {
                    try { candidate.close(); } catch (IOException ignored) {}
                }
                // Once the adapter is off, trying further variants cannot succeed, so the loop
                // stops early.
                if (!adapter.isEnabled()) break;
            }
        }
        // Every pass that neither returns nor throws records its exception, so this holds the last
        // failure's message, which may itself be null.
        String message = lastFailure != null ? lastFailure.getMessage() : null;
        throw new BluetoothException("connect", message);
    }

    public final BluetoothAdapter getAdapter() {
        BluetoothManager manager = null;
        // Without a Bluetooth service this yields no adapter, which callers report as unsupported.
        Object raw = activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (raw instanceof BluetoothManager) {
            manager = (BluetoothManager) raw;
        }
        return manager != null ? manager.getAdapter() : null;
    }

    public final boolean hasConnectPermission() {
        // Below API 31, BLUETOOTH_CONNECT does not exist and install-time permissions cover
        // Bluetooth, so access counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true;
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED;
    }

    public final List<Map<String, Object>> getPairedDevices() {
        BluetoothAdapter adapter = getAdapter();
        // A device without Bluetooth gets an empty list, not an error.
        if (adapter == null) return Collections.emptyList();
        if (!hasConnectPermission()) {
            throw new SecurityException("BLUETOOTH_CONNECT");
        }
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        if (bonded == null) bonded = Collections.emptySet();
        List<BluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : bonded) {
            // LE-only devices are dropped because they cannot take an RFCOMM socket. Classic,
            // dual-mode and unknown types are kept.
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) devices.add(device);
        }
        List<Map<String, Object>> results = new ArrayList<>(devices.size());
        for (BluetoothDevice device : devices) {
            String name = device.getName();
            // Falls back to the address when the device has no name.
            if (name == null) name = device.getAddress();
            BluetoothClass klass = device.getBluetoothClass();
            // This is only a hint: devices of other classes, or with no class, are still listed.
            boolean isPrinter = klass != null
                    && klass.getMajorDeviceClass() == PRINTER_MAJOR_CLASS;
            Map<String, Object> entry = MapsKt.mapOf(
                    new Pair<>("name", name),
                    new Pair<>("address", device.getAddress()),
                    new Pair<>("printer", isPrinter));
            results.add(entry);
        }
        return results;
    }

    public final void requestPermission(MethodResultWrapper result) {
        if (hasConnectPermission()) {
            Map<String, Object> granted = MapsKt.mapOf(
                    new Pair<>("granted", true),
                    new Pair<>("permanent", false));
            result.success(granted);
            return;
        }
        // Only the latest request waits for the permission answer. The earlier one is settled as
        // not granted so it never hangs.
        MethodResultWrapper prior = pendingPermissionResult;
        if (prior != null) {
            Map<String, Object> superseded = MapsKt.mapOf(
                    new Pair<>("granted", false),
                    new Pair<>("permanent", false));
            prior.success(superseded);
        }
        pendingPermissionResult = result;
        String[] permissions = {Manifest.permission.BLUETOOTH_CONNECT};
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    /// Settles the pending permission request with the user's answer; permanent means refused
    /// with no rationale to show, so the system will not ask again. Empty results are a
    /// cancellation, which is not a refusal.
    public final void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        MethodResultWrapper pending = pendingPermissionResult;
        if (requestCode != PERMISSION_REQUEST_CODE || pending == null) return;
        pendingPermissionResult = null;
        boolean answered = grantResults.length > 0;
        boolean granted = answered && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        boolean permanent = answered && !granted
                && !activity.shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT);
        pending.success(MapsKt.mapOf(
                new Pair<>("granted", granted),
                new Pair<>("permanent", permanent)));
    }

    /// Settles the pending enable request: true when Bluetooth was turned on.
    public final void onActivityResult(int requestCode, int resultCode) {
        MethodResultWrapper pending = pendingEnableResult;
        if (requestCode != ENABLE_BT_REQUEST_CODE || pending == null) return;
        pendingEnableResult = null;
        pending.success(resultCode == Activity.RESULT_OK);
    }

    /// Writes [data] to [address] in chunks of up to 1024 bytes with a 40 ms
    /// pause after each, then schedules an idle disconnect. When a reused
    /// connection fails before any byte is written, it reconnects once.
    /// Blocking.
    public final void writeData(String address, byte[] data) throws InterruptedException, BluetoothException {
        // Stops the idle disconnect from closing the socket during this write.
        Future<?> pending = idleDisconnectTask;
        if (pending != null) {
            pending.cancel(false);
        }
        // A retry is allowed only when an existing connection to this address might be reused and
        // might be stale. A fresh connection that fails is not retried.
        boolean allowRetry = socket != null && Objects.equals(connectedAddress, address);
        while (true) {
            // Reset on each attempt. It counts whole chunks only, and the catch uses it to tell
            // whether anything was sent.
            int offset = 0;
            try {
                BluetoothSocket conn = connect(address);
                OutputStream output = conn.getOutputStream();
                while (offset < data.length) {
                    // For example, 2500 bytes go out as 1024, 1024 and 452, with a 40 ms pause
                    // after each, for 120 ms of sleeping in all.
                    int n = Math.min(1024, data.length - offset);
                    output.write(data, offset, n);
                    output.flush();
                    offset += n;
                    Thread.sleep(40L);
                }
                // The handle is kept so the next write or disconnectSocket can cancel it.
                idleDisconnectTask = executor.schedule(this::disconnectSocket, IDLE_DISCONNECT_SECONDS, TimeUnit.SECONDS);
                return;
            } catch (IOException e) {
                disconnectSocket();
                // Once bytes have been sent, a resend would repeat them, so a partial write fails
                // without retrying.
                if (offset > 0) throw new BluetoothException("interrupted", e.getMessage());
                if (!allowRetry) {
                    throw new BluetoothException("connect", e.getMessage());
                }
                // The retry happens at most once.
                allowRetry = false;
                // else: the reused connection was stale; loop to reconnect from scratch.
            }
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        MethodResultWrapper nonNullResult = (MethodResultWrapper) result;
        try {
            switch (call.method) {
                case "state": {
                    BluetoothAdapter adapter = getAdapter();
                    String state = adapter == null ? "unsupported"
                            : !hasConnectPermission() ? "denied"
                            : adapter.isEnabled() ? "ready" : "off";
                    nonNullResult.success(state);
                    return;
                }
                case "requestPermission":
                    requestPermission(nonNullResult);
                    return;
                case "requestEnable": {
                    MethodResultWrapper prior = pendingEnableResult;
                    if (prior != null) prior.success(false);
                    pendingEnableResult = nonNullResult;
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(intent, ENABLE_BT_REQUEST_CODE);
                    return;
                }
                case "paired": {
                    List<Map<String, Object>> list = getPairedDevices();
                    nonNullResult.success(list);
                    return;
                }
                case "openBluetoothSettings": {
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    activity.startActivity(intent);
                    // This answers as soon as the screen is launched; it does not wait for the
                    // user.
                    nonNullResult.success(null);
                    return;
                }
                case "openAppSettings": {
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    activity.startActivity(intent);
                    nonNullResult.success(null);
                    return;
                }
                case "print": {
                    String address = (String) call.argument("address");
                    byte[] data = (byte[]) call.argument("bytes");
                    if (address == null || data == null) {
                        nonNullResult.error("bad_args", "address and bytes are required", null);
                        return;
                    }
                    // The reply is left to the task, which runs on the executor after any earlier
                    // print or disconnect.
                    PrintTask task = new PrintTask(this, address, data, nonNullResult);
                    executor.execute(task);
                    return;
                }
                case "disconnect": {
                    executor.execute(this::disconnectSocket);
                    // This answers before the socket is closed; the close runs later, after any
                    // queued print.
                    nonNullResult.success(null);
                    return;
                }
                default:
                    nonNullResult.notImplemented();
                    return;
            }
        } catch (SecurityException e) {
            String message = e.getMessage();
            nonNullResult.error("denied", message, null);
        }
    }
}
