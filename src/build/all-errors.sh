#!/usr/bin/env bash
# Compiles src/main/java, src/pending/java and stubs/java together and lists every error:
# kotlinc first, then javac (-Xmaxerrs 100000) against what Kotlin could compile.
# Writes target/all-errors/{kotlin,java}.txt and prints a count by file.
# Usage: src/build/all-errors.sh [source roots...]   (default: src/main/java src/pending/java stubs/java)
set -uo pipefail
base=$(cd "$(dirname "$0")/../.." && pwd)
cd "$base"
out=$base/target/all-errors
mkdir -p "$out"
roots=("$@"); [ ${#roots[@]} -gt 0 ] || roots=(src/main/java src/pending/java stubs/java)
[ -f target/resources.ap_ ] || mvn -B -q generate-sources >/dev/null
[ -f target/classpath.txt ] || mvn -B -q dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=target/classpath.txt >/dev/null
[ -f target/kotlinc-cp.txt ] || mvn -B -q -f src/build/kotlinc/pom.xml dependency:build-classpath -Dmdep.outputFile="$base/target/kotlinc-cp.txt" >/dev/null
cp="$(cat target/classpath.txt):$base/target/classes"
srcs=(); for r in "${roots[@]}" target/generated-sources/r; do [ -d "$r" ] && srcs+=("$r"); done
rm -rf "$out/kt" "$out/java"; mkdir -p "$out/kt" "$out/java"
java -Xmx12g -Xss8m -cp "$(cat target/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -nowarn -no-reflect -no-stdlib -jvm-target 17 -Xnullability-annotations=@android.annotation:warn \
  -cp "$cp" -d "$out/kt" "${srcs[@]}" > "$out/kotlin.txt" 2>&1
find "${srcs[@]}" -name '*.java' > "$out/java-sources.txt"
javac -nowarn -XDshould-stop.ifError=FLOW -processorpath $HOME/.m2/repository/org/projectlombok/lombok/1.18.38/lombok-1.18.38.jar -Xmaxerrs 100000 -encoding UTF-8 --release 17 -J-Xmx8g -cp "$out/kt:$cp" -d "$out/java" @"$out/java-sources.txt" > "$out/java.txt" 2>&1
echo "kotlin errors: $(grep -c '^error: \|: error: ' "$out/kotlin.txt")  java errors: $(grep -c ': error: ' "$out/java.txt")"
{ grep -o '^[^ ]*\.kt:[0-9]*:[0-9]*: error' "$out/kotlin.txt"; grep -o '^[^ ]*\.java:[0-9]*: error' "$out/java.txt"; } \
  | sed 's/:[0-9].*//' | sed "s|^$base/||" | sort | uniq -c | sort -rn > "$out/by-file.txt"
echo "files with errors: $(wc -l < "$out/by-file.txt")  (target/all-errors/by-file.txt)"
