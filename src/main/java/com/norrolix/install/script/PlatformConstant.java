/*
 * Pairs each processor architecture with an int code and, except for the unknown case, a short
 * lowercase name; codes run from 0 to 14 with no repeats, so either form can identify one
 * architecture.
 */
package com.norrolix.install.script;

public class PlatformConstant {
   /**
    * Code 0 is the only entry with no matching name string.
    */
   public static final int ARCH_UNKNOWN = 0;
   public static final int ARCH_X86 = 1;
   public static final String ARCH_X86_STR = "x86";
   public static final int ARCH_X86_64 = 2;
   /**
    * The 64-bit x86 name is "x64", which differs from the X86_64 wording of the constant names.
    */
   public static final String ARCH_X86_64_STR = "x64";
   public static final int ARCH_PPC = 3;
   public static final String ARCH_PPC_STR = "ppc";
   public static final int ARCH_PPC_64 = 4;
   public static final String ARCH_PPC_64_STR = "ppc64";
   public static final int ARCH_ARM_64 = 5;
   public static final String ARCH_ARM_64_STR = "arm64";
   public static final String ARCH_SPARC_32_STR = "sparc32";
   public static final int ARCH_SPARC_32 = 6;
   public static final String ARCH_SPARC_64_STR = "sparc64";
   public static final int ARCH_SPARC_64 = 7;
   public static final String ARCH_FEITENG_32_STR = "feiteng32";
   public static final int ARCH_FEITENG_32 = 8;
   public static final String ARCH_FEITENG_64_STR = "feiteng64";
   public static final int ARCH_FEITENG_64 = 9;
   public static final String ARCH_LONGSON_32_STR = "loongson32";
   public static final int ARCH_LONGSON_32 = 10;
   public static final String ARCH_LONGSON_64_STR = "loongson64";
   public static final int ARCH_LONGSON_64 = 11;
   public static final String ARCH_SW_64_STR = "sw64";
   public static final int ARCH_SW_64 = 12;
   public static final String ARCH_IA_64_STR = "ia64";
   public static final int ARCH_IA_64 = 13;
   /**
    * Little-endian 64-bit PowerPC has its own code 14, distinct from ARCH_PPC_64 with code 4.
    */
   public static final String ARCH_PPC64LE_STR = "ppc64le";
   public static final int ARCH_PPC64LE = 14;
}
