/*
 * Stand-in for the game server (the real one is not part of this project). It has no game logic
 * and no canned answers: it accepts the game's connection, sends each message that its operator
 * types, and prints every message that the game sends.
 *
 * Run: java stubs/StandInServer.java [port]   (port 5555 by default)
 *
 * A message on the wire is its command number (1 byte), the payload's length (2 bytes) and the
 * payload. A typed line is the command number and its fields, in order:
 *   b:N byte   s:N short   i:N int   u:text or u:"text with spaces" (UTF string)
 *   B:1,2,3 byte array   S:1,2,3 short array (each a 2-byte count, then the values)
 *   F:path a file's bytes, as a byte array
 * The game's messages are printed as "<- command: payload bytes in hex".
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.regex.*;

public class StandInServer {
    private static final Pattern FIELD = Pattern.compile("([bsiuBSF]):(\"([^\"]*)\"|\\S*)");

    private static volatile DataOutputStream game;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5555;
        ServerSocket server = new ServerSocket(port);
        System.out.println("stand-in server listening on port " + port);
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    System.out.println("game connected");
                    game = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                    print(new DataInputStream(new BufferedInputStream(socket.getInputStream())));
                } catch (IOException e) {
                    System.out.println("game disconnected");
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = console.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                send(line);
            } catch (Exception e) {
                System.out.println("not sent: " + e);
            }
        }
    }

    private static void print(DataInputStream in) throws IOException {
        while (true) {
            int command = in.readUnsignedByte();
            byte[] payload = new byte[in.readUnsignedShort()];
            in.readFully(payload);
            StringBuilder text = new StringBuilder("<- " + command + ":");
            for (byte b : payload) {
                text.append(String.format(" %02x", b));
            }
            System.out.println(text);
        }
    }

    private static void send(String line) throws IOException {
        String[] parts = line.split("\\s+", 2);
        int command = Integer.parseInt(parts[0]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Matcher field = FIELD.matcher(parts.length > 1 ? parts[1] : "");
        while (field.find()) {
            String value = field.group(3) != null ? field.group(3) : field.group(2);
            String[] items = value.isEmpty() ? new String[0] : value.split(",");
            switch (field.group(1)) {
                case "b": out.writeByte(Integer.parseInt(value)); break;
                case "s": out.writeShort(Integer.parseInt(value)); break;
                case "i": out.writeInt(Integer.parseInt(value)); break;
                case "u": out.writeUTF(value); break;
                case "B":
                    out.writeShort(items.length);
                    for (String item : items) {
                        out.writeByte(Integer.parseInt(item.trim()));
                    }
                    break;
                case "S":
                    out.writeShort(items.length);
                    for (String item : items) {
                        out.writeShort(Integer.parseInt(item.trim()));
                    }
                    break;
                default:
                    byte[] file = Files.readAllBytes(Paths.get(value));
                    out.writeShort(file.length);
                    out.write(file);
            }
        }
        if (game == null) {
            throw new IOException("no game connected");
        }
        game.writeByte(command);
        game.writeShort(bytes.size());
        bytes.writeTo(game);
        game.flush();
        System.out.println("-> " + command + " (" + bytes.size() + " bytes)");
    }
}
