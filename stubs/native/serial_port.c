/* Stand-in for the serial library libserial_port that custom.android_serialport_api.SerialPort
 * loads: its three natives, opening, configuring and closing a tty with termios. */
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

static speed_t to_speed(jint baud) {
    switch (baud) {
    case 9600: return B9600;
    case 19200: return B19200;
    case 38400: return B38400;
    case 57600: return B57600;
    case 230400: return B230400;
    default: return B115200;
    }
}

JNIEXPORT jint JNICALL Java_custom_android_1serialport_1api_SerialPort_open(JNIEnv *env, jclass cls, jstring path, jint baudrate, jint mode) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(p, O_RDWR | O_NOCTTY | mode);
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (fd < 0) return -1;
    struct termios t;
    if (tcgetattr(fd, &t) != 0) { close(fd); return -1; }
    cfmakeraw(&t);
    cfsetispeed(&t, to_speed(baudrate));
    cfsetospeed(&t, to_speed(baudrate));
    if (tcsetattr(fd, TCSANOW, &t) != 0) { close(fd); return -1; }
    return fd;
}

JNIEXPORT void JNICALL Java_custom_android_1serialport_1api_SerialPort_close(JNIEnv *env, jobject self, jint fd) {
    close(fd);
}

JNIEXPORT jint JNICALL Java_custom_android_1serialport_1api_SerialPort_setparameters(JNIEnv *env, jobject self, jint fd, jint bits, jint parity, jint stopbits, jint flow) {
    struct termios t;
    if (tcgetattr(fd, &t) != 0) return -1;
    t.c_cflag &= ~(CSIZE | PARENB | PARODD | CSTOPB | CRTSCTS);
    t.c_cflag |= CLOCAL | CREAD | (bits == 7 ? CS7 : CS8);
    if (parity) t.c_cflag |= PARENB | (parity == 1 ? PARODD : 0);
    if (stopbits == 2) t.c_cflag |= CSTOPB;
    if (flow == 1) t.c_cflag |= CRTSCTS;
    return tcsetattr(fd, TCSANOW, &t);
}
