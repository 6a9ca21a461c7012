#!/usr/bin/env bash
# Stand-in for a printer (a device): installs Debian's CUPS with the CUPS-PDF driver, starts the
# CUPS daemon and adds a default printer "PDF" that writes each printed job as a PDF file into the
# printing user's ~/PDF. Java's print dialog then offers it. Run once, as root:
#   bash stubs/pdf-printer.sh
set -euo pipefail
apt-get update
apt-get install -y cups printer-driver-cups-pdf cups-bsd
pgrep -x cupsd >/dev/null || cupsd
lpadmin -p PDF -E -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd
lpadmin -d PDF
