#!/bin/sh
JAVA_HOME=
DM_HOME="_REPLACE_SELF_DM_HOME"
echo "dmservice.sh: $DM_HOME"
