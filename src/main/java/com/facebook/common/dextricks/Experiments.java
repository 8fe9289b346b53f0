/*
 * Holds string constants for named switches, most of them paired: a switch name and a filename
 * constant. In each pair the filename is the name plus "_enabled", as with
 * "fb4a_will_need_for_dex_file" and "fb4a_will_need_for_dex_file_enabled".
 */
package com.facebook.common.dextricks;

public class Experiments {

  /**
   * No filename constant pairs with this name, so it stands alone.
   */
  public static final String DEX_TRUNCATION_ENABLED_GK_NAME =
      "fbandroid_dex_truncation_enabled";

  /**
   * Declared filename first, then name, the reverse of the later pairs.
   */
  public static final String MDCLAN_GK_FILENAME = "multidexclassloader_artnative_enabled";
  public static final String MDCLAN_GK_NAME = "multidexclassloader_artnative";

  public static final String SPLITARSC_GK_NAME =
      "fb4a_load_secondary_resources";
  public static final String SPLICARSC_GK_FILENAME =
      "fb4a_load_secondary_resources_enabled";

  public static final String ANDROID_NOP_DVMVERIFYCLASS_NAME =
      "android_nop_dvmverifyclass";
  public static final String ANDROID_NOP_DVMVERIFYCLASS_ENABLED_FILENAME =
      "android_nop_dvmverifyclass_enabled";

  /**
   * Like the truncation switch, this one has no paired filename constant.
   */
  public static final String DISABLE_RT_VERIFICATION_GK_NAME =
      "android_fb4a_no_rt_verify_art";

  public static final String WILL_NEED_GK_NAME =
      "fb4a_will_need_for_dex_file";

  public static final String WILL_NEED_GK_NAME_ENABLED_FILENAME =
      "fb4a_will_need_for_dex_file_enabled";

  /**
   * Sequential and random access modes are declared as two separate switches.
   */
  public static final String SEQUENTIAL_ACCESS_OAT_GK_NAME =
      "fb4a_sequential_access_mode_for_oat_file";
  public static final String SEQUENTIAL_ACCESS_OAT_GK_ENABLED_FILENAME =
      "fb4a_sequential_access_mode_for_oat_file_enabled";

  public static final String RANDOM_ACCESS_OAT_GK_NAME =
      "fb4a_random_access_mode_for_oat_file";
  public static final String RANDOM_ACCESS_OAT_GK_ENABLED_FILENAME =
      "fb4a_random_access_mode_for_oat_file_enabled";

  /**
   * The last pair in the class, ending in the same "_enabled" suffix.
   */
  public static final String PROT_EXEC_OAT_GK_NAME =
      "fb4a_prot_exec_for_oat_file";
  public static final String PROT_EXEC_OAT_GK_ENABLED_FILENAME =
      "fb4a_prot_exec_for_oat_file_enabled";
}
