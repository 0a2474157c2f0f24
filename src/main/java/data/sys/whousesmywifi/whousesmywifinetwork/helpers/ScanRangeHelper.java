/*
 * Lists a scan range's addresses as dotted strings, either in ascending order or spreading outward
 * from a given address, and returns the range bounds as strings.
 */
package data.sys.whousesmywifi.whousesmywifinetwork.helpers;

import io.evercam.network.discovery.IpTranslator;
import io.evercam.network.discovery.ScanRange;

import java.util.ArrayList;

public class ScanRangeHelper extends ScanRange {
	/**
	 * Kept between calls, so a later getAllIpAddresses call starts in the direction the last one
	 * ended with; 2 steps upward and 1 steps downward.
	 */
	private int pt_move = 2;

	public ScanRangeHelper(String startIp, String endIp) throws Exception {
		super(startIp, endIp);
	}

	public ArrayList<String> getAllIpAddresses() {
		ArrayList<String> list = new ArrayList<String>();
		long ip = a();
		long start = b(), remainSize, upIP;
		long end = c();

		// If ip lies outside start to end, every address from start to end is listed in ascending
		// order instead.
		if (ip > end || ip < start) {
			// Wrong start IP
			for (long i = start; i <= end; i++) {
				list.add(IpTranslator.getIpFromLongUnsigned(i));
			}
		} else {
			// Start goes first; then, with start 10, end 14, ip 12 and pt_move 2, the steps add
			// 13, 12, 14, 11.
			list.add(IpTranslator.getIpFromLongUnsigned(start));
			remainSize = size() - 1;
			upIP = ip + 1;
			// Walk outward from the current IP, alternating downwards and upwards
			for (int i = 0; i < remainSize; i++) {
				// Reaching the low bound forces upward steps, and passing the high bound forces
				// downward ones.
				if (ip <= start) {
					pt_move = 2;
				} else if (upIP > end) {
					pt_move = 1;
				}
				if (pt_move == 1) {
					list.add(IpTranslator.getIpFromLongUnsigned(ip));
					ip--;
					pt_move = 2;
				} else if (pt_move == 2) {
					list.add(IpTranslator.getIpFromLongUnsigned(upIP));
					upIP++;
					pt_move = 1;
				}
			}
		}

		return list;
	}
	

	public String getEndIp() {
		return IpTranslator.getIpFromLongUnsigned(c());
	}

	public String getStartIP() {
		return IpTranslator.getIpFromLongUnsigned(b());
	}
}
