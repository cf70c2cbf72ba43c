#!/bin/sh
# Starts the background monitor and trap server (com.fenbetix.server.MonitorDispatcher) in the
# background. It listens on TCP port 11899 at the server address kept in the browser's config
# (127.0.0.1 unless set otherwise under File > Server Address). The MIB browser runs this file
# from its home directory (File > Start Local Server); the jar and its class path are those the
# README's build step makes. Output goes to ~/.mibbrowser/log/server.out.
cd "$(dirname "$0")" || exit 1
CP=target/snmp-suite-1.0-SNAPSHOT.jar:$(cat target/cp.txt)
mkdir -p "$HOME/.mibbrowser/log"
nohup java -cp "$CP" com.fenbetix.server.MonitorDispatcher "$@" >>"$HOME/.mibbrowser/log/server.out" 2>&1 &
