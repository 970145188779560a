package com.bralevex;

import java.util.UUID;

/**
 * GATT identifiers of the fan's BLE module: the proprietary transparent-UART service with its RX
 * characteristic (commands are written to it) and TX characteristic (it notifies the replies), and
 * the standard client characteristic configuration descriptor that switches TX's notifications on.
 * The service and characteristic ids are upper-case strings, the form the callers compare UUIDs in.
 */
public final class Bluebit {
	public static final UUID DES_CLIENT_CHR_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final String SERVICE_ISSC_PROPRIETARY = "49535343-FE7D-4AE5-8FA9-9FAFD205E455";
	public static final String CHR_ISSC_TRANS_RX = "49535343-8841-43F4-A8D4-ECBE34729BB3";
	public static final String CHR_ISSC_TRANS_TX = "49535343-1E4D-4BD9-BA61-23C647249616";
}
