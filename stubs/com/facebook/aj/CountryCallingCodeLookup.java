package com.facebook.aj;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A small replacement for the outside phone number library: the country calling code of each
 * region (ISO 3166 code), and the parsing of a phone number as it is written in a region. The
 * tables hold the ITU calling code and the national trunk prefix of each region.
 */
public final class CountryCallingCodeLookup {
  /** Region and calling code pairs, e.g. "US1" for the United States' +1. */
  private static final String CALLING_CODES =
      "AC247 AD376 AE971 AF93 AG1 AI1 AL355 AM374 AO244 AR54 AS1 AT43 AU61 AW297 AX358 AZ994 "
      + "BA387 BB1 BD880 BE32 BF226 BG359 BH973 BI257 BJ229 BL590 BM1 BN673 BO591 BQ599 BR55 BS1 "
      + "BT975 BW267 BY375 BZ501 CA1 CC61 CD243 CF236 CG242 CH41 CI225 CK682 CL56 CM237 CN86 "
      + "CO57 CR506 CU53 CV238 CW599 CX61 CY357 CZ420 DE49 DJ253 DK45 DM1 DO1 DZ213 EC593 EE372 "
      + "EG20 EH212 ER291 ES34 ET251 FI358 FJ679 FK500 FM691 FO298 FR33 GA241 GB44 GD1 GE995 "
      + "GF594 GG44 GH233 GI350 GL299 GM220 GN224 GP590 GQ240 GR30 GT502 GU1 GW245 GY592 HK852 "
      + "HN504 HR385 HT509 HU36 ID62 IE353 IL972 IM44 IN91 IO246 IQ964 IR98 IS354 IT39 JE44 JM1 "
      + "JO962 JP81 KE254 KG996 KH855 KI686 KM269 KN1 KP850 KR82 KW965 KY1 KZ7 LA856 LB961 LC1 "
      + "LI423 LK94 LR231 LS266 LT370 LU352 LV371 LY218 MA212 MC377 MD373 ME382 MF590 MG261 "
      + "MH692 MK389 ML223 MM95 MN976 MO853 MP1 MQ596 MR222 MS1 MT356 MU230 MV960 MW265 MX52 "
      + "MY60 MZ258 NA264 NC687 NE227 NF672 NG234 NI505 NL31 NO47 NP977 NR674 NU683 NZ64 OM968 "
      + "PA507 PE51 PF689 PG675 PH63 PK92 PL48 PM508 PR1 PS970 PT351 PW680 PY595 QA974 RE262 "
      + "RO40 RS381 RU7 RW250 SA966 SB677 SC248 SD249 SE46 SG65 SH290 SI386 SJ47 SK421 SL232 "
      + "SM378 SN221 SO252 SR597 SS211 ST239 SV503 SX1 SY963 SZ268 TA290 TC1 TD235 TG228 TH66 "
      + "TJ992 TK690 TL670 TM993 TN216 TO676 TR90 TT1 TV688 TW886 TZ255 UA380 UG256 US1 UY598 "
      + "UZ998 VA39 VC1 VE58 VG1 VI1 VN84 VU678 WF681 WS685 XK383 YE967 YT262 ZA27 ZM260 ZW263 ";

  /** Region and national trunk prefix, e.g. "GB=0"; a region not listed has none. */
  private static final String TRUNK_PREFIXES =
      "AE=0 AF=0 AG=1 AI=1 AL=0 AM=0 AR=0 AS=1 AT=0 AU=0 AX=0 AZ=0 BA=0 BB=1 BD=0 BE=0 BG=0 "
      + "BL=0 BM=1 BO=0 BR=0 BS=1 BY=8 CA=1 CC=0 CD=0 CH=0 CN=0 CO=0 CU=0 CX=0 DE=0 DM=1 DO=1 "
      + "DZ=0 EC=0 EG=0 EH=0 ER=0 ET=0 FI=0 FR=0 GB=0 GD=1 GE=0 GF=0 GG=0 GH=0 GP=0 GU=1 HR=0 "
      + "HU=06 ID=0 IE=0 IL=0 IM=0 IN=0 IQ=0 IR=0 JE=0 JM=1 JO=0 JP=0 KE=0 KG=0 KH=0 KI=0 KN=1 "
      + "KP=0 KR=0 KY=1 KZ=8 LA=0 LB=0 LC=1 LI=0 LK=0 LR=0 LT=0 LY=0 MA=0 MC=0 MD=0 ME=0 MF=0 "
      + "MG=0 MH=1 MK=0 MM=0 MN=0 MP=1 MQ=0 MS=1 MW=0 MY=0 NA=0 NG=0 NL=0 NP=0 NZ=0 PE=0 PH=0 "
      + "PK=0 PM=0 PR=1 PS=0 PY=0 RE=0 RO=0 RS=0 RU=8 RW=0 SA=0 SD=0 SE=0 SI=0 SK=0 SL=0 SO=0 "
      + "SS=0 SX=1 SY=0 TC=1 TH=0 TM=8 TR=0 TT=1 TW=0 TZ=0 UA=0 UG=0 US=1 UY=0 VC=1 VE=0 VG=1 "
      + "VI=1 VN=0 XK=0 YE=0 YT=0 ZA=0 ZM=0 ZW=0 ";

  private static final int MIN_NATIONAL_DIGITS = 2;
  private static final int MAX_NATIONAL_DIGITS = 17;

  private static CountryCallingCodeLookup instance;

  private final Map<String, Integer> callingCodes = new HashMap<>();
  private final Map<String, String> trunkPrefixes = new HashMap<>();

  private CountryCallingCodeLookup() {
    for (String entry : CALLING_CODES.trim().split(" ")) {
      callingCodes.put(entry.substring(0, 2), Integer.parseInt(entry.substring(2)));
    }
    for (String entry : TRUNK_PREFIXES.trim().split(" ")) {
      trunkPrefixes.put(entry.substring(0, 2), entry.substring(3));
    }
  }

  public static synchronized CountryCallingCodeLookup getInstance(Context context) {
    if (instance == null) {
      instance = new CountryCallingCodeLookup();
    }
    return instance;
  }

  /** The calling code of the region, e.g. 44 for "GB"; 0 for a region it does not know. */
  public int getCallingCode(String regionCode) {
    if (regionCode == null) {
      return 0;
    }
    Integer code = callingCodes.get(regionCode.toUpperCase(Locale.US));
    return code == null ? 0 : code;
  }

  /**
   * Parses a number written in the region: with a leading "+" it carries its own calling code,
   * else it is a national number, whose trunk prefix is dropped.
   */
  public PhoneNumber parse(String number, String regionCode) throws PhoneNumberParseException {
    if (number == null) {
      throw new PhoneNumberParseException("No number");
    }
    String trimmed = number.trim();
    StringBuilder digitBuilder = new StringBuilder();
    for (int i = 0; i < trimmed.length(); i++) {
      char c = trimmed.charAt(i);
      if (c >= '0' && c <= '9') {
        digitBuilder.append(c);
      }
    }
    String digits = digitBuilder.toString();
    int callingCode;
    String national;
    if (trimmed.startsWith("+")) {
      callingCode = 0;
      national = null;
      for (int length = 1; length <= 3 && length < digits.length(); length++) {
        int candidate = Integer.parseInt(digits.substring(0, length));
        if (callingCodes.containsValue(candidate)) {
          callingCode = candidate;
          national = digits.substring(length);
          break;
        }
      }
      if (national == null) {
        throw new PhoneNumberParseException("Unknown calling code in " + number);
      }
    } else {
      callingCode = getCallingCode(regionCode);
      if (callingCode == 0) {
        throw new PhoneNumberParseException("Unknown region " + regionCode);
      }
      String trunkPrefix = trunkPrefixes.get(regionCode.toUpperCase(Locale.US));
      national = digits;
      if (trunkPrefix != null
          && national.startsWith(trunkPrefix)
          && national.length() - trunkPrefix.length() >= MIN_NATIONAL_DIGITS) {
        national = national.substring(trunkPrefix.length());
      }
    }
    if (national.length() < MIN_NATIONAL_DIGITS || national.length() > MAX_NATIONAL_DIGITS) {
      throw new PhoneNumberParseException("Not a phone number: " + number);
    }
    return new PhoneNumber(callingCode, Long.parseLong(national));
  }
}
