package com.calderio;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import com.calderio.FirstTimeConfigListener.FtcEvent;

/**
 * Stand-in for FirstTimeConfig2, the Wi-Fi provisioning transmitter of an outside library that
 * cannot be had here. It sends the network's SSID and password (and the device name) in one UDP
 * datagram to the gateway address, port 5001 or the system property ftc.port, every 200 ms until
 * stopTransmitting() or 60 s have passed. The listener hears FTC_SUCCESS when a datagram comes
 * back, FTC_TIMEOUT when nothing answered in time and FTC_ERROR when a datagram cannot be sent.
 * Datagram: for SSID, password and device name in turn, one length byte and the UTF-8 bytes.
 * The key the library would encrypt the password with is not used (the app passes none).
 */
public class FirstTimeConfig2 {
	private static final int INTERVAL_MS = 200;
	private static final long TIMEOUT_MS = 60000;

	private final FirstTimeConfigListener mListener;
	private final InetAddress mGateway;
	private final int mPort;
	private final byte[] mPayload;
	private volatile boolean mStopped = false;

	public FirstTimeConfig2(FirstTimeConfigListener listener, String password, byte[] key,
			String gatewayAddress, String ssid, String deviceName) throws Exception {
		mListener = listener;
		mGateway = InetAddress.getByName(gatewayAddress);
		mPort = Integer.parseInt(System.getProperty("ftc.port", "5001"));
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		for (String field : new String[] { ssid, password, deviceName }) {
			byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
			payload.write(bytes.length);
			payload.write(bytes, 0, bytes.length);
		}
		mPayload = payload.toByteArray();
	}

	public void transmitSettings() throws Exception {
		final DatagramSocket socket = new DatagramSocket();
		socket.setSoTimeout(INTERVAL_MS);
		Thread sender = new Thread("FirstTimeConfig2") {
			public void run() {
				FtcEvent event = FtcEvent.FTC_TIMEOUT;
				Exception error = null;
				long end = System.currentTimeMillis() + TIMEOUT_MS;
				try {
					while (!mStopped && System.currentTimeMillis() < end) {
						socket.send(new DatagramPacket(mPayload, mPayload.length, mGateway, mPort));
						try {
							socket.receive(new DatagramPacket(new byte[64], 64));
							event = FtcEvent.FTC_SUCCESS;
							break;
						} catch (SocketTimeoutException e) {
							// nothing answered yet: send again
						}
					}
				} catch (Exception e) {
					event = FtcEvent.FTC_ERROR;
					error = e;
				}
				socket.close();
				if (!mStopped)
					mListener.onFirstTimeConfigEvent(event, error);
			}
		};
		sender.setDaemon(true);
		sender.start();
	}

	public void stopTransmitting() throws Exception {
		mStopped = true;
	}
}
