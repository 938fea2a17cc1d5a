/*
 * Builds fixed PCM sample buffers by repeating patterns keyed on the index modulo 8, 16 or 32.
 * Byte arrays take the MAX, MIN and ZERO levels, and short arrays take the SMAX, SMIN, LL and RR
 * levels. Every method is static, returns a new array on each call and shares only the level
 * fields, which no method writes, so calls may come in any order. Most buffers hold 16384 entries,
 * while PCM_SDATA_0 and PCM_SDATA_1 return 4 shorts and PCM_SDATA_2 returns 32 shorts built from
 * an 8-digit string.
 */
package com.LanvoRa.cn;

public class Data {
	/**
	 * Size and chunk tags of a canonical 44-byte RIFF/WAVE header, with ASCII as the charset for
	 * the four-character tags.
	 */
	private static final int HEADER_SIZE = 44;
	private static final String CHARSET = "ASCII";
	private static final String RIFF_HEADER = "RIFF";
	private static final String WAVE_HEADER = "WAVE";
	private static final String FMT_HEADER = "fmt ";
	private static final String DATA_HEADER = "data";
	/**
	 * Levels for the 8-bit buffers: ZERO is 0, MAX 127 and MIN -128; multiplying by 0 or 1 leaves
	 * each literal as written.
	 */
	private static byte ZERO = (byte) (127 * 0);
	private static byte VALUE2 = (byte) 85;
	private static byte VALUE3 = (byte) 0;
	private static byte MAX = (byte) (127 * 1);
	private static byte MIN = (byte) (-128 * 1);
	
	/**
	 * Levels for the 16-bit buffers: SMAX and SMIN span the full short range, LLmax and LLmin are
	 * the symmetric ±32767, and RRmax and RRmin are ±16383, about half scale. Where both LL and RR
	 * levels appear, LL values go to even slots and RR values to odd slots.
	 */
	private static short SZERO = (short) (32767 * 0);
	private static short SMAX = (short) (32767 * 1);
	private static short SMIN = (short) (-32768 * 1);
	private static short RRmax = (short) (16383 * 1);
	private static short RRmin = (short) (-16383 * 1);
	private static short LLmax = (short) (32767 * 1);
	private static short LLmin = (short) (-32767 * 1);


	/**
	 * Returns 16384 bytes. From index 64 on, each 8-byte group reads MAX, MAX, MIN, MIN, 0, 0,
	 * MAX, MAX, while the first 64 bytes are set afterwards from the table b.
	 */
	public static byte[] PCM_Data() {
		byte[] a = new byte[16384];
		for (int i = 0; i < 16384; i++) {
			// The first 64 bytes stay zero until the b loop below, and bytes at i % 8 == 4 or 5
			// match no branch, so they stay zero as well.
			if (i < 64) {
				a[i] = 0;
			} else if (i % 8 == 0) {
				a[i] = MAX;
			} else if (i % 8 == 1) {
				a[i] = MAX;
			} else if (i % 8 == 4) {
				// left as is
			} else if (i % 8 == 2) {
				a[i] = MIN;
			} else if (i % 8 == 3) {
				a[i] = MIN;
			} else if (i % 8 == 6) {
				a[i] = MAX;
			} else if (i % 8 == 7) {
				a[i] = MAX;
			}
		}
		// Each of the 16 entries of b governs one half of an 8-byte group in the first 64 bytes:
		// entry i targets group i/2, at bytes 2-3 when i is even and bytes 6-7 when i is odd. A 0
		// copies that half's first pair onto its second pair, and a 1 writes the opposite level,
		// where only MAX counts as high.
		byte[] b = new byte[16];
		b[0] = 1;
		b[2] = 1;
		b[4] = 1;
		b[6] = 1;
		b[9] = 1;
		b[11] = 1;
		b[13] = 1;
		b[15] = 1;
		// The loop reads only bytes 0-1 and 4-5 of each group and never writes them, so they are
		// still zero: a 1 therefore always yields MAX and a 0 yields zero. For i = 0, a[0] is 0,
		// not MAX, so a[2] and a[3] become MAX. For i = 9, in group 4, a[38] and a[39] become MAX.
		// For i = 8, a[34] and a[35] stay 0.
		for (int i = 0; i < b.length; i++) {
			if (b[i] == 0) {
				if (i % 2 == 0) {
					a[i / 2 * 8 + 2] = a[i / 2 * 8];
					a[i / 2 * 8 + 3] = a[i / 2 * 8 + 1];
				} else {
					a[i / 2 * 8 + 6] = a[i / 2 * 8 + 4];
					a[i / 2 * 8 + 7] = a[i / 2 * 8 + 5];
				}
			} else if (b[i] == 1) {
				if (i % 2 == 0) {
					a[i / 2 * 8 + 2] = (a[i / 2 * 8] == MAX) ? MIN : MAX;
					a[i / 2 * 8 + 3] = (a[i / 2 * 8 + 1] == MAX) ? MIN : MAX;
				} else {
					a[i / 2 * 8 + 6] = (a[i / 2 * 8 + 4] == MAX) ? MIN : MAX;
					a[i / 2 * 8 + 7] = (a[i / 2 * 8 + 5] == MAX) ? MIN : MAX;
				}
			}
		}
		return a;
	}

	/**
	 * Returns 16384 bytes in 16-byte groups whose bytes 0-1 and 8-9 are zero and whose bytes 4-5
	 * and 12-13 hold MAX then MIN, swapped to MIN then MAX in every second 32-byte block. Only the
	 * first group also gets bytes 6-7 at MAX and 14-15 at MIN; from byte 16 on, every other byte
	 * is zero.
	 */
	public static byte[] PCM_DATA1() {
		byte[] a = new byte[16384];
		for (int i = 0; i < 16384; i++) {
			if (i / 16 != 0) {
				a[i] = ZERO;
			} else {
				if (i % 16 == 3) {
					a[i] = ZERO;
				} else if (i % 16 == 6) {
					a[i] = MAX;
				} else if (i % 16 == 7) {
					a[i] = MAX;
				} else if (i % 16 == 10) {
					a[i] = ZERO;
				} else if (i % 16 == 11) {
					a[i] = ZERO;
				} else if (i % 16 == 14) {
					a[i] = MIN;
				} else if (i % 16 == 15) {
					a[i] = MIN;
				}
			}
			// This block runs after the one above and overwrites bytes 0, 1, 4, 5, 8, 9, 12 and 13
			// of every group. i / 32 % 2 flips the sign every 32 bytes, so i = 4 gets MAX while i
			// = 36 gets MIN.
			if (i / 32 % 2 == 0) {
				if(i % 16 == 0){
					a[i] = ZERO;
				}else if (i % 16 == 1) {
					a[i] = ZERO;
				}else if (i % 16 == 4) {
					a[i] = MAX;
				}else if (i % 16 == 5) {
					a[i] = MAX;
				}else if (i % 16 == 8) {
					a[i] = ZERO;
				}else if (i % 16 == 9) {
					a[i] = ZERO;
				}else if (i % 16 == 12) {
					a[i] = MIN;
				}else if (i % 16 == 13) {
					a[i] = MIN;
				}
			}else{
				if(i % 16 == 0){
					a[i] = ZERO;
				}else if (i % 16 == 1) {
					a[i] = ZERO;
				}else if (i % 16 == 4) {
					a[i] = MIN;
				}else if (i % 16 == 5) {
					a[i] = MIN;
				}else if (i % 16 == 8) {
					a[i] = ZERO;
				}else if (i % 16 == 9) {
					a[i] = ZERO;
				}else if (i % 16 == 12) {
					a[i] = MAX;
				}else if (i % 16 == 13) {
					a[i] = MAX;
				}
			}
		}
		return a;
	}

	/**
	 * Fills ten rows of 16384 bytes with the PCM_DATA1 pattern, except that bytes 6-7 are MAX and
	 * 14-15 are MIN in every group, not just the first. The loop body never reads h, so all ten
	 * rows come out identical.
	 */
	public static byte[][] PCM_DATA2() {
		byte[][] a = new byte[10][16384];
		for(int h = 0; h < 10; h++){
			for (int i = 0; i < 16384; i++) {
				
				if (i % 16 == 2) {
					a[h][i] = ZERO;
				} else if (i % 16 == 3) {
					a[h][i] = ZERO;
				} else if (i % 16 == 6) {
					a[h][i] = MAX;
				} else if (i % 16 == 7) {
					a[h][i] = MAX;
				} else if (i % 16 == 10) {
					a[h][i] = ZERO;
				} else if (i % 16 == 11) {
					a[h][i] = ZERO;
				} else if (i % 16 == 14) {
					a[h][i] = MIN;
				} else if (i % 16 == 15) {
					a[h][i] = MIN;
				}
				if (i / 32 % 2 == 0) {
					if(i % 16 == 0){
						a[h][i] = ZERO;
					}else if (i % 16 == 1) {
						a[h][i] = ZERO;
					}else if (i % 16 == 4) {
						a[h][i] = MAX;
					}else if (i % 16 == 5) {
						a[h][i] = MAX;
					}else if (i % 16 == 8) {
						a[h][i] = ZERO;
					}else if (i % 16 == 9) {
						a[h][i] = ZERO;
					}else if (i % 16 == 12) {
						a[h][i] = MIN;
					}else if (i % 16 == 13) {
						a[h][i] = MIN;
					}
				}else{
					if(i % 16 == 0){
						a[h][i] = ZERO;
					}else if (i % 16 == 1) {
						a[h][i] = ZERO;
					}else if (i % 16 == 4) {
						a[h][i] = MIN;
					}else if (i % 16 == 5) {
						a[h][i] = MIN;
					}else if (i % 16 == 8) {
						a[h][i] = ZERO;
					}else if (i % 16 == 9) {
						a[h][i] = ZERO;
					}else if (i % 16 == 12) {
						a[h][i] = MAX;
					}else if (i % 16 == 13) {
						a[h][i] = MAX;
					}
				}
			}	
		}
		return a;
	}

	/**
	 * Returns 16384 bytes repeating one 16-byte cycle: MAX MAX, 0 0, four MAX, MIN MIN, 0 0, four
	 * MIN.
	 */
	public static byte[] PCM_DATA3() {
		byte[] a = new byte[16384];
		for (int i = 0; i < 16384; i++) {
			if (i % 16 == 0) {
				a[i] = MAX;
			} else if (i % 16 == 1) {
				a[i] = MAX;
			} else if (i % 16 == 2) {
				a[i] = ZERO;
			} else if (i % 16 == 3) {
				a[i] = ZERO;
			} else if (i % 16 == 4) {
				a[i] = MAX;
			} else if (i % 16 == 5) {
				a[i] = MAX;
			} else if (i % 16 == 6) {
				a[i] = MAX;
			} else if (i % 16 == 7) {
				a[i] = MAX;
			} else if (i % 16 == 8) {
				a[i] = MIN;
			} else if (i % 16 == 9) {
				a[i] = MIN;
			} else if (i % 16 == 10) {
				a[i] = ZERO;
			} else if (i % 16 == 11) {
				a[i] = ZERO;
			} else if (i % 16 == 12) {
				a[i] = MIN;
			} else if (i % 16 == 13) {
				a[i] = MIN;
			} else if (i % 16 == 14) {
				a[i] = MIN;
			} else if (i % 16 == 15) {
				a[i] = MIN;
			}
		}
		return a;
	}
	
	/**
	 * Returns a new buffer of 16384 zero bytes.
	 */
	public static byte[] ZeroData() {
		byte[] a = new byte[16384];
			for (int i = 0; i < 16384; i++) {
				a[i] = 0;
			}
		return a;
	}
	
	/**
	 * Returns the four shorts {0, 16383, -32767, -16383}: even slots take SZERO and LLmin, odd
	 * slots take RRmax and RRmin.
	 */
	public static short[] PCM_SDATA_0(){
		short[] a = new short[4];
		for(int i = 0; i < 4; i++){
			if (i%4 == 0) {
				a[i] = SZERO;
			} else if (i%4 == 2) {
				a[i] = LLmin;
			}
			if (i%4 == 1) {
				a[i] = RRmax;
			} else if (i%4 == 3) {
				a[i] = RRmin;
			}
		}
		return a;
	}
	
	/**
	 * Returns {32767, 16383, 0, -16383}: the same odd slots as PCM_SDATA_0, with the even slots
	 * raised to LLmax and SZERO.
	 */
	public static short[] PCM_SDATA_1(){
		short[] a = new short[4];
		for(int i = 0; i < 4; i++){
			if (i%4 == 0) {
				a[i] = LLmax;
			} else if (i%4 == 2) {
				a[i] = SZERO;
			}
			if (i%4 == 1) {
				a[i] = RRmax;
			} else if (i%4 == 3) {
				a[i] = RRmin;
			}
		}
		
		return a;
	}
	
	
	/**
	 * Builds 32 shorts from the first eight characters of s, each parsed as an integer. Character
	 * k sets even slots 28 - 4k and 30 - 4k, so the last character lands in slots 0 and 2. A value
	 * of 1 gives LLmax then SZERO, and any other value gives SZERO then LLmin. For s = "10000000",
	 * a[28] = 32767 and a[30] = 0, while a[0] = 0 and a[2] = -32767. s needs at least eight digit
	 * characters, or substring or parseInt throws.
	 */
	public static short[] PCM_SDATA_2(String s){
		short[] a = new short[32];
		for(int i = 0; i<32; i++){
			if(i%32 == 28){
				if(Integer.parseInt(s.substring(0, 1)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 30) {
				if (Integer.parseInt(s.substring(0, 1)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 24){
				if(Integer.parseInt(s.substring(1, 2)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 26) {
				if (Integer.parseInt(s.substring(1, 2)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 20){
				if(Integer.parseInt(s.substring(2, 3)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 22) {
				if (Integer.parseInt(s.substring(2, 3)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 16){
				if(Integer.parseInt(s.substring(3, 4)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 18) {
				if (Integer.parseInt(s.substring(3, 4)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 12){
				if(Integer.parseInt(s.substring(4, 5)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 14) {
				if (Integer.parseInt(s.substring(4, 5)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 8){
				if(Integer.parseInt(s.substring(5, 6)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 10) {
				if (Integer.parseInt(s.substring(5, 6)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 4){
				if(Integer.parseInt(s.substring(6, 7)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 6) {
				if (Integer.parseInt(s.substring(6, 7)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			if(i%32 == 0){
				if(Integer.parseInt(s.substring(7, 8)) == 1){
					a[i] = LLmax;
				}else{
					a[i] = SZERO;
				}
			} else if (i%32 == 2) {
				if (Integer.parseInt(s.substring(7, 8)) == 1) {
					a[i] = SZERO;
				} else {
					a[i] = LLmin;
				}
			}
			// Odd slots ignore s: i % 4 == 1 gets RRmax and i % 4 == 3 gets RRmin, so a[5] = 16383
			// and a[7] = -16383.
			if (i%32 == 1) {
				a[i] = RRmax;
			} else if (i%32 == 3) {
				a[i] = RRmin;
			}else if (i%32 == 5) {
				a[i] = RRmax;
			} else if (i%32 == 7) {
				a[i] = RRmin;
			}else if (i%32 == 9) {
				a[i] = RRmax;
			} else if (i%32 == 11) {
				a[i] = RRmin;
			}else if (i%32 == 13) {
				a[i] = RRmax;
			} else if (i%32 == 15) {
				a[i] = RRmin;
			}else if (i%32 == 17) {
				a[i] = RRmax;
			} else if (i%32 == 19) {
				a[i] = RRmin;
			}else if (i%32 == 21) {
				a[i] = RRmax;
			} else if (i%32 == 23) {
				a[i] = RRmin;
			}else if (i%32 == 25) {
				a[i] = RRmax;
			} else if (i%32 == 27) {
				a[i] = RRmin;
			}else if (i%32 == 29) {
				a[i] = RRmax;
			} else if (i%32 == 31) {
				a[i] = RRmin;
			}
		}
		return a;
	}

	
	/**
	 * Returns 16384 shorts repeating the 8-slot cycle {32767, 16383, 0, -16383, 0, 16383, -32767,
	 * -16383}. Even slots step through LLmax, 0, 0, LLmin, while odd slots alternate RRmax and
	 * RRmin.
	 */
	public static short[] PCM_SDATA1() {
		short[] a = new short[16384];
		for (int i = 0; i < 16384; i++) {
			if (i % 8 == 0) {
				a[i] = LLmax;
			} else if (i % 8 == 2) {
				a[i] = SZERO;
			} else if (i % 8 == 4) {
				a[i] = SZERO;
			} else if (i % 8 == 6) {
				a[i] = LLmin;
			}
			if (i % 8 == 1) {
				a[i] = RRmax;
			} else if (i % 8 == 3) {
				a[i] = RRmin;
			}else if (i % 8 == 5) {
				a[i] = RRmax;
			} else if (i % 8 == 7) {
				a[i] = RRmin;
			}
		}
		return a;
	}
	
	/**
	 * Returns 16384 shorts repeating a 16-slot cycle of pairs: 0 0, SMAX SMAX, 0 0, SMIN SMIN, 0
	 * 0, SMIN SMAX, 0 0, SMAX SMIN. The first two non-zero pairs hold equal levels, and the last
	 * two hold opposite ones.
	 */
	public static short[] PCM_SDATA2(){
		short[] a = new short[16384];
		for(int i = 0; i < 16384; i++){
			if (i % 16 == 0) {
				a[i] = SZERO;
			} else if (i % 16 == 1) {
				a[i] = SZERO;
			} else if (i % 16 == 2) {
				a[i] = SMAX;
			} else if (i % 16 == 3) {
				a[i] = SMAX;
			} else if (i % 16 == 4) {
				a[i] = SZERO;
			} else if (i % 16 == 5) {
				a[i] = SZERO;
			} else if (i % 16 == 6) {
				a[i] = SMIN;
			} else if (i % 16 == 7) {
				a[i] = SMIN;
			} else if (i % 16 == 8) {
				a[i] = SZERO;
			} else if (i % 16 == 9) {
				a[i] = SZERO;
			} else if (i % 16 == 10) {
				a[i] = SMIN;
			} else if (i % 16 == 11) {
				a[i] = SMAX;
			} else if (i % 16 == 12) {
				a[i] = SZERO;
			} else if (i % 16 == 13) {
				a[i] = SZERO;
			} else if (i % 16 == 14) {
				a[i] = SMAX;
			} else if (i % 16 == 15) {
				a[i] = SMIN;
			}
		}
		return a;
	}

	/**
	 * Returns 16384 shorts repeating four 0s, four SMAX, four 0s and four SMIN.
	 */
	public static short[] PCM_SDATA3() {
		short[] a = new short[16384];
		for (int i = 0; i < 16384; i++) {
			if (i % 16 == 0) {
				a[i] = SZERO;
			} else if (i % 16 == 1) {
				a[i] = SZERO;
			} else if (i % 16 == 2) {
				a[i] = SZERO;
			} else if (i % 16 == 3) {
				a[i] = SZERO;
			} else if (i % 16 == 4) {
				a[i] = SMAX;
			} else if (i % 16 == 5) {
				a[i] = SMAX;
			} else if (i % 16 == 6) {
				a[i] = SMAX;
			} else if (i % 16 == 7) {
				a[i] = SMAX;
			} else if (i % 16 == 8) {
				a[i] = SZERO;
			} else if (i % 16 == 9) {
				a[i] = SZERO;
			} else if (i % 16 == 10) {
				a[i] = SZERO;
			} else if (i % 16 == 11) {
				a[i] = SZERO;
			} else if (i % 16 == 12) {
				a[i] = SMIN;
			} else if (i % 16 == 13) {
				a[i] = SMIN;
			} else if (i % 16 == 14) {
				a[i] = SMIN;
			} else if (i % 16 == 15) {
				a[i] = SMIN;
			}
		}
		return a;
	}

	/**
	 * Returns 16384 shorts repeating {SMAX, SMIN, SMIN, SMAX, SMIN, SMIN, SMAX, SMAX}; SMIN is
	 * -32768, one step below -SMAX.
	 */
	public static short[] PCM_SDATA4() {
		short[] a = new short[16384];
		for (int i = 0; i < 16384; i++) {
			if (i % 8 == 0) {
				a[i] = SMAX;
			} else if (i % 8 == 2) {
				a[i] = SMIN;
			} else if (i % 8 == 4) {
				a[i] = SMIN;
			} else if (i % 8 == 6) {
				a[i] = SMAX;
			}
			if (i % 8 == 1) {
				a[i] = SMIN;
			} else if (i % 8 == 3) {
				a[i] = SMAX;
			}else if (i % 8 == 5) {
				a[i] = SMIN;
			} else if (i % 8 == 7) {
				a[i] = SMAX;
			}
		}
		return a;
	}
}
