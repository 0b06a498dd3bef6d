#!/usr/bin/env bash
# Compiles every source file under src/main/java and stubs/, the list build/pending.txt ignored, and prints each
# file with compiler errors and its count, then the totals. It measures what is left to do; it need not pass.
# Kotlin errors come from kotlinc over all the sources; Java errors from javac over all the Java files, against the
# classes that the normal build (mvn compile, run first here) made.
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
log=target/measure; rm -rf "$log"; mkdir -p "$log"
# MEASURE_QUICK=1 skips the normal build (its classes from an earlier run are used).
if [ -z "${MEASURE_QUICK:-}" ] || [ ! -d target/classes ]; then
  mvn -q -B -DskipTests compile > "$log/build.log" 2>&1 || echo "(the normal build fails: see $log/build.log)"
fi
mvn -q -B -Dall=true generate-sources > "$log/prepare.log" 2>&1 || { cat "$log/prepare.log"; exit 1; }
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$log/cp.txt" -Dmdep.includeScope=compile > /dev/null 2>&1
mvn -q -B -f build/kotlinc/pom.xml dependency:build-classpath -Dmdep.outputFile="$root/$log/kotlinc-cp.txt" > /dev/null 2>&1
cp="target/classes:$(cat "$log/cp.txt")"
find target/build-src target/generated-sources/r -name '*.kt' -o -name '*.java' > "$log/sources.txt"
grep '\.java$' "$log/sources.txt" > "$log/java-sources.txt"
java -Xmx4g -Xss8m -cp "$(cat "$log/kotlinc-cp.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
  -d "$log/kotlin-out" -cp "$cp" -jvm-target 17 -no-stdlib -nowarn -Xcontext-parameters -Xnullability-annotations=@android.annotation:warn \
  @"$log/sources.txt" > "$log/kotlinc.log" 2>&1
javac -d "$log/java-out" -cp "$log/kotlin-out:$cp" -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 \
  @"$log/java-sources.txt" > "$log/javac.log" 2>&1
{
  grep -oE '^(\S+\.kt):[0-9]+:[0-9]+: error' "$log/kotlinc.log" | sed -E 's/:[0-9]+:[0-9]+: error$//'
  grep -oE '^\S+\.java:[0-9]+: error' "$log/javac.log" | sed -E 's/:[0-9]+: error$//'
} | sed -E "s#^(.*/)?target/build-src/main/#src/main/java/#; s#^(.*/)?target/build-src/stubs/#stubs/#; s#^$root/##" | sort | uniq -c | sort -k2 > "$log/errors.txt"
awk '{ printf "%6d  %s\n", $1, $2 }' "$log/errors.txt"
files=$(wc -l < "$log/errors.txt"); errors=$(awk '{ s += $1 } END { print s + 0 }' "$log/errors.txt")
echo "files with errors: $files, errors: $errors"
