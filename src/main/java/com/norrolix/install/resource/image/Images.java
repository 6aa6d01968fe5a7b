package com.norrolix.install.resource.image;

public class Images {
   private static final String PACKAGE_NAME = Images.class.getPackage().getName();
   /**
    * The prefix is built from this class's own package, so renaming or moving the package keeps
    * these classpath paths valid; for this package it yields
    * "/com/norrolix/install/resource/image/".
    */
   public static final String PREFIX = "/" + PACKAGE_NAME.replace(".", "/") + "/";
   public static final String INSTALL_TITLE_IMAGE = PREFIX + "setup16.png";
   public static final String INSTALL_DESCRIPTOR_IMAGE = PREFIX + "setupbg2.png";
   public static final String WELCOME_DESCRIPTOR_IMAGE = PREFIX + "setupbg.png";
   public static final String FINISH_DESCRIPTOR_IMAGE = PREFIX + "setupbg3.png";
   public static final String NEXT_DISABLE = PREFIX + "next_disabled.png";
   public static final String NEXT_ABLE = PREFIX + "next.png";
   public static final String OK = PREFIX + "ok.png";
   public static final String INSTALL_TIMEZONE = PREFIX + "earth_time.png";
}
