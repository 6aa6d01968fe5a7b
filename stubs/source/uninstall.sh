#!/bin/sh
JAVA_HOME=
DM_HOME="_REPLACE_SELF_DM_HOME"
echo "uninstall: $DM_HOME"
