#!/usr/bin/env bash
# Developer tool: one javac run over src/main/java + stubs/java, errors per file (see compileset.py).
exec python3 "$(dirname "$0")/compileset.py" "$@"
