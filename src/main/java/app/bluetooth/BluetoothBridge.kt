/*
 * Connects Flutter to Android Bluetooth over the "fchat/fflexy" method channel. The init block
 * sends each incoming method name to a handler, and any unknown name gets notImplemented. Pairing
 * and scanning work the same way: they register a broadcast receiver on the activity, start the
 * system operation, and reply later from the receiver or from a timeout posted on the main-looper
 * handler. Every path that ends such an operation unregisters its receiver before replying.
 * getStatus gathers permission, adapter, location, battery and print-service checks into one map
 * for Flutter.
 */
package app.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings

import app.plugin.BinaryMessenger

import app.plugin.MethodChannel

import compat.ContextHelper

import org.torvafen.fchat.FflexyPrintService
import org.torvafen.fchat.MainActivity

import results.MethodResult

// Pont Bluetooth entre Flutter et Android (canal fchat/fflexy)
//
class BluetoothBridge(activity: MainActivity, messenger: BinaryMessenger) {

    /**
     * The activity is the Context for system services, permission checks, receiver registration
     * and starting settings screens.
     */
    @JvmField
    val activity: Activity = activity

    /**
     * Timeouts for pairing and scanning are posted here, so they run on the main thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    init {
        MethodChannel(messenger, "fchat/fflexy").setMessageHandler { call, result ->
            when (call.method) {
                "startScan" -> startScan(result)
                "pairDevice" -> pairDevice(call.argument<String>("address")!!, result)
                "status" -> result.success(getStatus())
                "openSettings" -> openSettings(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), result)
                "openBatteryOptimization" ->
                    openSettings(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS), result)
                else -> result.notImplemented()
            }
        }
    }

    // Reponse en attente cote Flutter
    @JvmField
    var pendingResult: MethodResult? = null

    // Appaire l'appareil au telephone ; repond vrai une fois l'appareil couple.
    @SuppressLint("MissingPermission")
    fun pairDevice(address: String, result: MethodResult) {
        // A missing adapter or a missing connect permission answers false at once, without
        // touching the device.
        val adapter = BluetoothPrinters.getBluetoothAdapter(activity)
        if (adapter == null || !hasBluetoothPermission()) { result.success(false); return }
        val device = adapter.getRemoteDevice(address)
        // A device that is already bonded answers true without starting a new bond request.
        if (device.bondState == BluetoothDevice.BOND_BONDED) { result.success(true); return }
        // Drapeau propre a cet appel : le recepteur et le delai ne repondent qu'une fois
        var resolved = false
        // Only the final states BONDED and NONE of this device end the wait; the intermediate
        // BONDING state and other devices are ignored.
        val bondReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val changed = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                if (changed?.address != device.address) return
                val state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)
                val end = state == BluetoothDevice.BOND_BONDED ||
                        state == BluetoothDevice.BOND_NONE
                // Only the first final state replies, so a second BONDED or NONE broadcast after
                // the reply does nothing.
                if (!end || resolved) return
                resolved = true
                try { activity.unregisterReceiver(this) } catch (_: Exception) {}
                result.success(state == BluetoothDevice.BOND_BONDED)
            }
        }
        // The receiver is registered before createBond, so a state change that comes right after
        // the request is not missed.
        ContextHelper.registerReceiver(activity, bondReceiver,
            IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED),
            Context.RECEIVER_EXPORTED)
        // Any running discovery is cancelled first, so a scan is not still active while bonding
        // starts.
        try { adapter.cancelDiscovery() } catch (_: Exception) {}
        val started = device.createBond()
        // createBond returning false means no bond request started. The flag is set so that a late
        // broadcast cannot send a second reply.
        if (!started) {
            resolved = true
            try { activity.unregisterReceiver(bondReceiver) } catch (_: Exception) {}
            result.success(false)
            return
        }
        // After 60000 ms (60 s) with no final broadcast, the reply is the bond state read at that
        // moment. A bond that finished without its broadcast being handled still answers true.
        handler.postDelayed({
            if (!resolved) {
                resolved = true
                try { activity.unregisterReceiver(bondReceiver) } catch (_: Exception) {}
                result.success(device.bondState == BluetoothDevice.BOND_BONDED)
            }
        }, 60000)
    }

    // Permission de connexion Bluetooth accordee ? (exigee a partir d'Android 12)
    fun hasBluetoothPermission(): Boolean {
        // Below API 31 the array is empty, and all() on an empty array is true, so older versions
        // always pass.
        val needed = if (Build.VERSION.SDK_INT >= 31)
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT) else emptyArray()
        return needed.all { ContextHelper.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }
    }

    // Localisation reellement ALLUMEE, pas seulement autorisee.
    // Android 12+ (S) n'en a plus besoin pour la recherche Bluetooth.
    fun isLocationOn(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return true
        return try {
            val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // From API 28 the single system switch is read. Older versions count location as on if
            // either the GPS provider or the network provider is enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) manager.isLocationEnabled
            else manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (_: Exception) { true } // doute => on ne bloque pas a tort
    }

    // Etat de chaque brique necessaire au service, avec la version Android
    // et le modele du telephone.
    fun getStatus(): Map<String, Any> {
        val adapter = BluetoothPrinters.getBluetoothAdapter(activity)
        // Scanning needs BLUETOOTH_SCAN from API 31 and fine location before that. Both this
        // permission and the connect check must be granted for "permission" to be true.
        val scanPermission = if (Build.VERSION.SDK_INT >= 31)
            Manifest.permission.BLUETOOTH_SCAN else Manifest.permission.ACCESS_FINE_LOCATION
        val permissionsGranted = hasBluetoothPermission() &&
            ContextHelper.checkSelfPermission(activity, scanPermission) == PackageManager.PERMISSION_GRANTED
        // If the power manager query throws, battery optimisation is reported as not restricting
        // the app.
        val batteryFree = try {
            (activity.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .isIgnoringBatteryOptimizations(activity.packageName)
        } catch (_: Exception) { true }
        // service d'impression active dans les reglages systeme ?
        val serviceOn = try {
            // A null setting becomes an empty string, so contains finds nothing and serviceOn is
            // false.
            val enabled = Settings.Secure.getString(activity.contentResolver,
                "enabled_print_services") ?: ""
            // Both the full and the short flattened names are searched. For example, "pkg/pkg.Cls"
            // shortens to "pkg/.Cls" when the class name starts with the package, and either form
            // counts as a match.
            val component = ComponentName(activity, FflexyPrintService::class.java)
            enabled.contains(component.flattenToString()) ||
                enabled.contains(component.flattenToShortString())
        } catch (_: Exception) { false }
        // "localisationRequise" is true only below API 31. trim() removes the joining space when
        // the manufacturer or model is empty.
        return mapOf(
            "bluetooth" to (adapter != null),
            "allume" to (adapter?.isEnabled == true),
            "permission" to permissionsGranted,
            "localisationRequise" to (Build.VERSION.SDK_INT < Build.VERSION_CODES.S),
            "localisationActive" to isLocationOn(),
            "arrierePlanLibre" to batteryFree,
            "android" to Build.VERSION.SDK_INT,
            "serviceActif" to serviceOn,
            "modeleTelephone" to ("${Build.MANUFACTURER} ${Build.MODEL}".trim())
        )
    }

    // Ouvre un ecran systeme ; repond vrai si l'ouverture a reussi
    fun openSettings(intent: Intent, result: MethodResult) {
        // Any exception from startActivity, such as no activity handling the intent, answers false
        // instead of an error.
        try { activity.startActivity(intent); result.success(true) }
        catch (_: Exception) { result.success(false) }
    }

    // Recherche Bluetooth de 12 s : chaque refus est remonte avec sa raison
    @SuppressLint("MissingPermission")
    fun startScan(result: MethodResult) {
        // The checks run in a fixed order: adapter on, permission, location. The first one that
        // fails ends the call with its own error code, and no receiver is registered yet.
        val adapter = BluetoothPrinters.getBluetoothAdapter(activity)
        if (adapter == null || !adapter.isEnabled) {
            result.error("BT", "Le Bluetooth est éteint : allumez-le.", null); return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val hasScan = ContextHelper.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
            if (!hasScan) {
                result.error("PERMISSION",
                    "Autorisez « Appareils à proximité » pour FChat.", null); return
            }
        } else if (ContextHelper.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            result.error("PERMISSION",
                "Autorisez la localisation pour FChat : Android l'exige pour chercher des appareils Bluetooth.", null)
            return
        }
        // Localisation reellement allumee ? (requise jusqu'a Android 11)
        if (!isLocationOn()) {
            result.error("LOCALISATION",
                "Activez la localisation du téléphone : jusqu'à Android 11, la recherche Bluetooth ne trouve rien sans elle.", null)
            return
        }
        // Keyed by address with insertion order kept. If A is found, then B, then A again, the
        // reply lists A and B once each, in that order.
        val found = LinkedHashMap<String, BluetoothDevice>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // A broadcast without a device extra is ignored.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE) ?: return
                found.putIfAbsent(device.address, device)
            }
        }
        ContextHelper.registerReceiver(activity, receiver,
            IntentFilter(BluetoothDevice.ACTION_FOUND), Context.RECEIVER_EXPORTED)
        // An earlier discovery is stopped so that startDiscovery begins a fresh one.
        try { adapter.cancelDiscovery() } catch (_: Exception) {}
        // If Android refuses to start discovery, the receiver just registered is removed before
        // the error reply.
        if (!adapter.startDiscovery()) {
            try { activity.unregisterReceiver(receiver) } catch (_: Exception) {}
            result.error("RECHERCHE", "Android a refusé de lancer la recherche Bluetooth.", null)
            return
        }
        // After 12000 ms the receiver is removed and discovery is stopped. Then every collected
        // device is sent as a map, and the address is used as the name when the device has none.
        handler.postDelayed({
            try { activity.unregisterReceiver(receiver) } catch (_: Exception) {}
            try { adapter.cancelDiscovery() } catch (_: Exception) {}
            result.success(found.map { (_, d) ->
                mapOf("nom" to (d.name ?: d.address), "adresse" to d.address)
            })
        }, 12000)
    }
}
