package example;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import model.Chapter;

/**
 * Saves chapters as JSON files.
 */
public class JsonDataManagerExample {

    /**
     * Writes the chapter as JSON to the file, in UTF-8, creating missing folders.
     * @param chapter The chapter to save.
     * @param filePath The path of the JSON file.
     * @param gson The Gson that decides the JSON's form.
     * @throws IOException If the file cannot be written.
     */
    public static void saveChapterToFile(Chapter chapter, String filePath, Gson gson) throws IOException {
        File file = new File(filePath).getAbsoluteFile();
        Files.createDirectories(file.getParentFile().toPath());
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            gson.toJson(chapter, writer);
        }
        System.out.println("Kapitel gespeichert in: " + file.getPath());
    }
}
