/*
 * Bound Android service that turns GATT client callbacks into app-wide broadcasts. Connection
 * changes broadcast connected or disconnected actions, and a handled connect then starts service
 * discovery, whose success is broadcast in turn. Notifications from one vendor characteristic are
 * routed by their first byte to separate actions carrying the raw or trimmed bytes. Successful
 * reads of two standard characteristics are forwarded the same way. Unbinding closes the GATT
 * handle.
 */
package com.example.bluetooth.prt;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

@SuppressLint("NewApi") public class BluetoothLeService extends Service {

	private final static String LOG_TAG = BluetoothLeService.class.getSimpleName();

	/**
	 * Static, so it is shared by all instances. A connected state is acted on only while it is
	 * true, and handling that state clears it, so a later connected callback is ignored until the
	 * flag is set again.
	 */
	public static boolean connecting = false;

	private BluetoothGatt bluetoothGatt;
	/**
	 * Updated only from the connection callback, to the connected or disconnected state it has
	 * just broadcast.
	 */
	private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

	public static final UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString(BleUuids.HEART_RATE_MEASUREMENT_UUID);

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			Log.e("TAG", "status:" + status + "newState:" + newState);
			String intentAction;
			if (newState == BluetoothProfile.STATE_CONNECTED && connecting) {
				connecting = false;
				intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";

				connectionState = BluetoothProfile.STATE_CONNECTED;
				broadcastUpdate(intentAction);

				// Blocks the callback thread for 500 ms after broadcasting and before requesting
				// service discovery. An interrupt only prints the trace, and discovery still runs.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				bluetoothGatt.discoverServices();

			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
				connectionState = BluetoothProfile.STATE_DISCONNECTED;
				broadcastUpdate(intentAction);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
			} else {
				Log.e(LOG_TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Only notifications from this characteristic are handled. The first value byte picks
			// the broadcast action, and a first byte that matches none of the branches is dropped.
			if (UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb").equals(
					characteristic.getUuid())) {
				if (characteristic.getValue()[0] == (byte) 0xb2) {
					// Forwarded only when exactly 4 bytes long, so shorter or longer frames with
					// this first byte are silently dropped.
					if (characteristic.getValue().length == 4) {
						final Intent intent = new Intent(
								"com.example.bluetooth.le.ACTION_DATA_WORK_MODEL");
						intent.putExtra(
								"com.example.bluetooth.le.EXTRA_DATA",
								characteristic.getValue());
						sendBroadcast(intent);
					}
				} else if (characteristic.getValue()[0] == (byte) 0x81) {
					// Same rule as above, with an exact length of 16.
					if (characteristic.getValue().length == 16) {
						final Intent intent = new Intent(
								"com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
						intent.putExtra(
								"com.example.bluetooth.le.EXTRA_DATA",
								characteristic.getValue());
						sendBroadcast(intent);
					}
				} else if (characteristic.getValue()[0] == (byte) 0xc1) {
					// byte 1 holds the payload length, the payload starts at byte 2
					final byte[] value = characteristic.getValue();
					// The bounds check keeps the copy inside the array. For [0xc1, 3, a, b, c, d]
					// the length is 6, and 3 <= 4 passes, so bytes a, b, c are sent. A length byte
					// above 0x7f reads as negative and is rejected.
					if (value.length >= 2 && value[1] >= 0
							&& value[1] <= value.length - 2) {
						byte scandata[] = new byte[value[1]];
						for (int i = 0; i < scandata.length; i++) {
							scandata[i] = value[i + 2];
						}
						final Intent intent = new Intent(
								"com.example.bluetooth.le.ACTION_GATT_SCAN_DATA");
						intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
								scandata);
						sendBroadcast(intent);
					}
				} else if (characteristic.getValue()[0] == (byte) 0x89) {
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_READ_POWER_DATA");
					intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
							characteristic.getValue());
					sendBroadcast(intent);
				} else if (characteristic.getValue()[0] == (byte) 0xb6) {
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_SHOCK_DATA");
					intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
							characteristic.getValue());
					sendBroadcast(intent);
				} else if (characteristic.getValue()[0] == (byte) 0xb8) {
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_DEVICE_NAME");
					intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
							characteristic.getValue());
					sendBroadcast(intent);
				} else if (characteristic.getValue()[0] == (byte) 0x92) {
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_SAVE_COUNT");
					intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
							characteristic.getValue());
					sendBroadcast(intent);
				} else if (characteristic.getValue()[0] == (byte) 0x94) {
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_UPLODE_DATA");
					intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
							characteristic.getValue());
					sendBroadcast(intent);
				}
			}

		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("TAG read");

			// Failed reads and other characteristics are ignored, and a null or empty value is not
			// broadcast either.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (UUID.fromString("00002a50-0000-1000-8000-00805f9b34fb")
						.equals(characteristic.getUuid())) {
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_READ_DATA");
					final byte[] value = characteristic.getValue();
					if (value != null && value.length > 0) {
						intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
								value);
						sendBroadcast(intent);
					}
				}else if (UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
						.equals(characteristic.getUuid())) {
					// Uses the same action as the notification branch for leading byte 0x89, so
					// receivers of that action get both read and notified frames.
					final Intent intent = new Intent(
							"com.example.bluetooth.le.ACTION_READ_POWER_DATA");
					final byte[] value = characteristic.getValue();
					if (value != null && value.length > 0) {
						intent.putExtra("com.example.bluetooth.le.EXTRA_DATA",
								value);
						sendBroadcast(intent);
					}
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

		}

	};

	/**
	 * Sends an intent for the given action with no extras.
	 */
	private void broadcastUpdate(String action) {
		final Intent intent = new Intent(action);
		sendBroadcast(intent);
	}

	public class LocalBinder extends Binder {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Releases the GATT handle once the service is unbound.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * The null check makes repeated calls harmless, and nulling the field afterwards is what makes
	 * a second call return early.
	 */
	public void close() {
		if (bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.close();
		bluetoothGatt = null;
	}

	/**
	 * Created together with the service, so onBind hands out this same binder instance every time.
	 */
	private final IBinder binder = new LocalBinder();

	int flag = 0;

}
