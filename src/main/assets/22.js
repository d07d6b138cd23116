{
 "list": [
  {
   "japanese": "結構です",
   "chinese": "不用了",
   "url": "http://www.service.example/oral/22_1.mp3"
  },
  {
   "japanese": "今日はちょっと…",
   "chinese": "今天有点不方便",
   "url": "http://www.service.example/oral/22_2.mp3"
  },
  {
   "japanese": "遠慮します",
   "chinese": "我就不了",
   "url": "http://www.service.example/oral/22_3.mp3"
  }
 ]
}